// Stand-in for Minecraft's net.minecraft.world.entity.ai.attributes.AttributeSupplier: base values.
// Reading an attribute the type was not given fails, as in Minecraft.
package net.minecraft.world.entity.ai.attributes;

import java.util.HashMap;
import java.util.Map;

public class AttributeSupplier {
    private final Map<Attribute, Double> values;

    private AttributeSupplier(Map<Attribute, Double> values) { this.values = values; }

    public double getValue(Attribute a) {
        Double value = values.get(a);
        if (value == null) throw new IllegalArgumentException("Can't find attribute " + a.name());
        return value;
    }

    /** These base values and one more, as an attribute modification on the mod bus leaves them. */
    public AttributeSupplier with(Attribute a, double value) {
        Map<Attribute, Double> more = new HashMap<>(values);
        more.put(a, value);
        return new AttributeSupplier(Map.copyOf(more));
    }

    public static class Builder {
        private final Map<Attribute, Double> values = new HashMap<>();

        public Builder m_22268_(Attribute a, double value) { values.put(a, value); return this; }
        public AttributeSupplier m_22265_() { return new AttributeSupplier(Map.copyOf(values)); }
    }
}
