// Stand-in for MobSDK's internal class com.mob.tools.a.f: only what its given inner classes f$97..f$99 use,
// a call of a named method on the object it wraps.
package com.mob.tools.a;

import java.lang.reflect.Method;

public class f {
    private final Object target;

    public f(Object target) {
        this.target = target;
    }

    /** Calls the target's public method of that name and arity; a failed call gives its exception. */
    static Object access$3500(f outer, String name, Object[] objs) {
        for (Method method : outer.target.getClass().getMethods()) {
            if (method.getName().equals(name) && method.getParameterTypes().length == objs.length) {
                try {
                    return method.invoke(outer.target, objs);
                } catch (Exception e) {
                    return e;
                }
            }
        }
        return new NoSuchMethodException(name);
    }

    abstract class a_2 {
        a_2(Object... objs) {
        }

        abstract Object b(Object[] objs);

        /** A call's result, or null when the call failed. */
        Object a(Object result) {
            return result instanceof Throwable ? null : result;
        }
    }
}
