// Stand-in for NeoForge's mod loader (FML), playing a single-player client: reads each META-INF/neoforge.mods.toml,
// finds the @Mod and @EventBusSubscriber classes beside it, registers the subscribers' @SubscribeEvent methods on the
// mod bus or the game bus by event type (client ones too), constructs the mods, applies their mixin configs and
// posts the registration and setup events.
package net.neoforged.fml;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.Bootstrap;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.fml.loading.MixinInjections;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterParticleProvidersEvent;
import net.neoforged.neoforge.client.event.RegisterRenderPipelinesEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;
import net.neoforged.neoforge.event.entity.EntityAttributeModificationEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.RegisterEvent;
import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.Opcodes;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class ModLoader {
    private static final Logger LOGGER = LoggerFactory.getLogger(ModLoader.class);
    private static final String MOD = "Lnet/neoforged/fml/common/Mod;";
    private static final String SUBSCRIBER = "Lnet/neoforged/fml/common/EventBusSubscriber;";
    private static boolean loaded;

    private ModLoader() {}

    /** Loads every mod on the classpath once; later calls do nothing. */
    public static synchronized void load() {
        if (loaded) {
            return;
        }
        loaded = true;
        Bootstrap.bootStrap();
        ClassLoader classLoader = ModLoader.class.getClassLoader();
        List<String> mixinConfigs = new ArrayList<>();
        try {
            // Each mods.toml is read line by line, and only modId keys under [[mods]] and config
            // keys under [[mixins]] are taken, where NeoForge parses the whole TOML file.
            for (URL url : Collections.list(classLoader.getResources("META-INF/neoforge.mods.toml"))) {
                List<String> modIds = new ArrayList<>();
                String table = "";
                for (String line : readLines(url)) {
                    line = line.strip();
                    if (line.startsWith("[")) {
                        table = line;
                    } else if (table.equals("[[mods]]") && line.startsWith("modId")) {
                        modIds.add(quoted(line));
                    } else if (table.equals("[[mixins]]") && line.startsWith("config")) {
                        mixinConfigs.add(quoted(line));
                    }
                }
                List<Class<?>> annotated = scan(Path.of(url.toURI()).getParent().getParent(), classLoader);
                for (String modId : modIds) {
                    loadMod(modId, annotated);
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (ReflectiveOperationException | java.net.URISyntaxException e) {
            throw new IllegalStateException("Mod loading failed", e);
        }
        // Mixin configs are applied here, after every mod is constructed, whereas the Mixin
        // runtime transforms target classes as they load, before any mod code runs.
        mixinConfigs.forEach(config -> MixinInjections.apply(config, classLoader));
        BuiltInRegistries.REGISTRIES.forEach(registry -> postModBus(new RegisterEvent(registry)));
        postModBus(new EntityAttributeCreationEvent());
        postModBus(new EntityAttributeModificationEvent());
        postModBus(new RegisterPayloadHandlersEvent());
        postModBus(new RegisterRenderPipelinesEvent());
        postModBus(new EntityRenderersEvent.RegisterRenderers());
        postModBus(new RegisterParticleProvidersEvent(Minecraft.getInstance().particleEngine));
    }

    private static void loadMod(String modId, List<Class<?>> annotated) throws ReflectiveOperationException {
        IEventBus modBus = BusBuilder.builder().markerType(IModBusEvent.class).build();
        ModContainer container = new ModContainer(modId, modBus);
        ModList.get().add(container);
        for (Class<?> type : annotated) {
            EventBusSubscriber subscriber = type.getAnnotation(EventBusSubscriber.class);
            if (subscriber != null && subscriber.modid().equals(modId) && Arrays.asList(subscriber.value()).contains(Dist.CLIENT)) {
                for (Method method : type.getDeclaredMethods()) {
                    SubscribeEvent subscribe = method.getAnnotation(SubscribeEvent.class);
                    if (subscribe != null) {
                        listen(modBus, subscribe, method);
                    }
                }
            }
        }
        for (Class<?> type : annotated) {
            Mod mod = type.getAnnotation(Mod.class);
            if (mod != null && mod.value().equals(modId)) {
                // The first public constructor is used whatever their number, where NeoForge
                // requires a @Mod class to have exactly one public constructor and fails
                // otherwise.
                Constructor<?> constructor = type.getConstructors()[0];
                // A parameter of any other type receives null here, where NeoForge rejects such a
                // constructor; Dist is always CLIENT.
                Object[] args = Arrays.stream(constructor.getParameterTypes())
                        .map(p -> p == IEventBus.class ? modBus : p == ModContainer.class ? container : p == Dist.class ? Dist.CLIENT : null)
                        .toArray();
                constructor.newInstance(args);
                LOGGER.info("Constructed mod {} ({})", modId, type.getName());
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Event> void listen(IEventBus modBus, SubscribeEvent subscribe, Method method) throws IllegalAccessException {
        if (!Modifier.isStatic(method.getModifiers()) || method.getParameterCount() != 1) {
            throw new IllegalStateException("@SubscribeEvent method must be static with one event parameter: " + method);
        }
        Class<T> eventType = (Class<T>) method.getParameterTypes()[0];
        method.setAccessible(true);
        MethodHandle handle = MethodHandles.lookup().unreflect(method);
        Consumer<T> listener = event -> {
            try {
                handle.invoke(event);
            } catch (RuntimeException | Error e) {
                throw e;
            } catch (Throwable e) {
                throw new IllegalStateException(e);
            }
        };
        IEventBus bus = IModBusEvent.class.isAssignableFrom(eventType) ? modBus : NeoForge.EVENT_BUS;
        bus.addListener(subscribe.priority(), subscribe.receiveCanceled(), eventType, listener);
    }

    private static void postModBus(Event event) {
        ModList.get().forEachModContainer((id, container) -> container.getEventBus().post(event));
    }

    /** The classes under {@code root} annotated with @Mod or @EventBusSubscriber, found without loading the others. */
    private static List<Class<?>> scan(Path root, ClassLoader classLoader) throws IOException, ClassNotFoundException {
        List<Class<?>> found = new ArrayList<>();
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : files.filter(p -> p.toString().endsWith(".class")).toList()) {
                boolean[] marked = {false};
                try (InputStream in = Files.newInputStream(file)) {
                    new ClassReader(in).accept(new ClassVisitor(Opcodes.ASM9) {
                        @Override
                        public AnnotationVisitor visitAnnotation(String descriptor, boolean visible) {
                            marked[0] |= descriptor.equals(MOD) || descriptor.equals(SUBSCRIBER);
                            return null;
                        }
                    }, ClassReader.SKIP_CODE | ClassReader.SKIP_DEBUG | ClassReader.SKIP_FRAMES);
                }
                if (marked[0]) {
                    String name = root.relativize(file).toString().replace('\\', '/').replace('/', '.');
                    found.add(Class.forName(name.substring(0, name.length() - ".class".length()), false, classLoader));
                }
            }
        }
        return found;
    }

    private static List<String> readLines(URL url) throws IOException {
        try (InputStream in = url.openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8).lines().toList();
        }
    }

    private static String quoted(String line) {
        return line.substring(line.indexOf('"') + 1, line.lastIndexOf('"'));
    }
}
