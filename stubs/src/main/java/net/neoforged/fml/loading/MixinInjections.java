// Stand-in for the Mixin runtime that NeoForge's loader starts: applies a mixin config's
// @Inject(at = @At("RETURN")) handlers. @Mixin is kept only in the class file, so the targets are read with ASM;
// each handler is copied into a woven class as a static method whose first argument is the target object
// (an instance handler runs with the target as `this`, as Mixin's merge does). Stand-in targets call
// onReturn at their returns, where Mixin would have injected the call.
package net.neoforged.fml.loading;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.jspecify.annotations.Nullable;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.MethodNode;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

public final class MixinInjections {
    private static final String MIXIN = "Lorg/spongepowered/asm/mixin/Mixin;";
    private static final String INJECT = "Lorg/spongepowered/asm/mixin/injection/Inject;";
    private static final Map<String, List<Handler>> HANDLERS = new LinkedHashMap<>();

    private record Handler(Method method, boolean cancellable, String mixin) {}

    private MixinInjections() {}

    /** The applied handlers, as "target.method <- mixin.handler". */
    public static List<String> describe() {
        List<String> lines = new ArrayList<>();
        HANDLERS.forEach((target, handlers) -> handlers.forEach(h -> lines.add(target + " <- " + h.mixin() + "." + h.method().getName())));
        return lines;
    }

    public static void apply(String config, ClassLoader loader) {
        JsonObject json;
        try (InputStream in = loader.getResourceAsStream(config)) {
            json = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        // Only package, mixins and client are read from the config; Mixin also honours keys such
        // as refmap, priority and injector settings, which are ignored here.
        String pkg = json.get("package").getAsString();
        for (String side : List.of("mixins", "client")) {
            if (json.has(side)) {
                for (JsonElement name : json.getAsJsonArray(side)) {
                    weave(pkg + "." + name.getAsString(), loader);
                }
            }
        }
    }

    private static void weave(String mixinName, ClassLoader loader) {
        ClassNode mixin = new ClassNode();
        try (InputStream in = loader.getResourceAsStream(mixinName.replace('.', '/') + ".class")) {
            new ClassReader(in).accept(mixin, 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        List<?> targets = (List<?>) value(annotation(mixin.invisibleAnnotations, MIXIN), "value");
        ClassNode woven = new ClassNode();
        woven.visit(Opcodes.V25, Opcodes.ACC_PUBLIC | Opcodes.ACC_FINAL | Opcodes.ACC_SUPER, mixin.name + "$Woven", null, "java/lang/Object", null);
        Map<String, Boolean> cancellable = new LinkedHashMap<>();
        Map<String, List<String>> injected = new LinkedHashMap<>();
        for (MethodNode method : mixin.methods) {
            AnnotationNode inject = annotation(method.visibleAnnotations, INJECT);
            if (inject == null) {
                continue;
            }
            for (Object at : (List<?>) value(inject, "at")) {
                if (!"RETURN".equals(value((AnnotationNode) at, "value"))) {
                    throw new IllegalStateException(mixinName + "." + method.name + ": the stand-in applies only @At(\"RETURN\")");
                }
            }
            boolean isStatic = (method.access & Opcodes.ACC_STATIC) != 0;
            String desc = isStatic ? method.desc : "(Ljava/lang/Object;" + method.desc.substring(1);
            MethodNode copy = new MethodNode(Opcodes.ACC_PUBLIC | Opcodes.ACC_STATIC, method.name, desc, null, null);
            // The body is copied unchanged, so references to the mixin class's own fields and
            // methods keep that class as owner, where Mixin merges the mixin into the target and
            // redirects shadowed members there.
            method.accept(copy);
            copy.localVariables = null;
            woven.methods.add(copy);
            cancellable.put(method.name, Boolean.TRUE.equals(value(inject, "cancellable")));
            @SuppressWarnings("unchecked") List<String> names = (List<String>) value(inject, "method");
            injected.put(method.name, names);
        }
        ClassWriter writer = new ClassWriter(ClassWriter.COMPUTE_FRAMES) {
            @Override protected ClassLoader getClassLoader() { return loader; }
        };
        woven.accept(writer);
        Class<?> wovenClass = new WovenLoader(loader).define(woven.name.replace('/', '.'), writer.toByteArray());
        for (Method method : wovenClass.getDeclaredMethods()) {
            for (Object target : targets) {
                for (String name : injected.get(method.getName())) {
                    // Each method selector is kept as written and matched against the plain method
                    // name given to onReturn, while Mixin also resolves selectors with descriptors
                    // or patterns.
                    HANDLERS.computeIfAbsent(((Type) target).getClassName() + "." + name, k -> new ArrayList<>())
                            .add(new Handler(method, cancellable.get(method.getName()), mixinName));
                }
            }
        }
    }

    /** Runs the handlers injected at the return of {@code owner.method}; a cancelled callback replaces the value. */
    public static <R> R onReturn(Class<?> owner, String method, @Nullable Object self, R value, Object... args) {
        for (Handler handler : HANDLERS.getOrDefault(owner.getName() + "." + method, List.of())) {
            CallbackInfoReturnable<R> callback = new CallbackInfoReturnable<>(method, handler.cancellable(), value);
            List<Object> call = new ArrayList<>();
            if (self != null) call.add(self);
            call.addAll(List.of(args));
            call.add(callback);
            try {
                handler.method().invoke(null, call.toArray());
            } catch (InvocationTargetException e) {
                throw e.getCause() instanceof RuntimeException r ? r : new IllegalStateException(e.getCause());
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
            // Later handlers still run after a cancel and see the replaced value, whereas Mixin's
            // injected code returns at once and the following callbacks at that return are
            // skipped.
            if (callback.isCancelled()) {
                value = callback.getReturnValue();
            }
        }
        return value;
    }

    private static @Nullable AnnotationNode annotation(@Nullable List<AnnotationNode> annotations, String desc) {
        return annotations == null ? null : annotations.stream().filter(a -> a.desc.equals(desc)).findFirst().orElse(null);
    }

    private static @Nullable Object value(AnnotationNode annotation, String key) {
        for (int i = 0; annotation.values != null && i < annotation.values.size(); i += 2) {
            if (key.equals(annotation.values.get(i))) return annotation.values.get(i + 1);
        }
        return null;
    }

    private static final class WovenLoader extends ClassLoader {
        WovenLoader(ClassLoader parent) {
            super(parent);
        }

        Class<?> define(String name, byte[] bytes) {
            return defineClass(name, bytes, 0, bytes.length);
        }
    }
}
