// Stand-in for Forge's net.minecraftforge.registries.DeferredRegister: builds its entries when the
// mod bus it is attached to fires registration for its registry.
package net.minecraftforge.registries;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class DeferredRegister<T> {
    private final IForgeRegistry<T> registry;
    private final String modid;
    private final Map<RegistryObject<?>, Supplier<?>> entries = new LinkedHashMap<>();

    private DeferredRegister(IForgeRegistry<T> registry, String modid) { this.registry = registry; this.modid = modid; }

    public static <B> DeferredRegister<B> create(IForgeRegistry<B> registry, String modid) { return new DeferredRegister<>(registry, modid); }

    public <I extends T> RegistryObject<I> register(String name, Supplier<? extends I> sup) {
        RegistryObject<I> entry = new RegistryObject<>(new ResourceLocation(modid, name));
        // A repeated name is not rejected here, and each call adds another entry, whereas Forge
        // throws on a duplicate registration.
        entries.put(entry, sup);
        return entry;
    }

    public void register(IEventBus bus) { bus.register(this); }

    @SuppressWarnings("unchecked")
    @SubscribeEvent
    public void addEntries(RegisterEvent event) {
        if (event.registry == registry) entries.forEach((entry, sup) -> ((RegistryObject<Object>) entry).value = sup.get());
    }
}
