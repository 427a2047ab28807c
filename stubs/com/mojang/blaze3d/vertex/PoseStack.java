// Stand-in for Mojang's com.mojang.blaze3d.vertex.PoseStack: a stack of JOML matrices.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;
import org.joml.Matrix4f;
import org.joml.Quaternionf;

public class PoseStack {
    /**
     * Entries are bare matrices here; Minecraft's PoseStack entries also carry a normal matrix.
     */
    private final Deque<Matrix4f> stack = new ArrayDeque<>(java.util.List.of(new Matrix4f()));

    public Matrix4f pose() { return stack.getLast(); }

    public void m_85836_() { stack.addLast(new Matrix4f(pose())); }
    public void m_85849_() { stack.removeLast(); }
    public void m_85841_(float x, float y, float z) { pose().scale(x, y, z); }
    public void m_252880_(float x, float y, float z) { pose().translate(x, y, z); }
    public void m_252781_(Quaternionf q) { pose().rotate(q); }
}
