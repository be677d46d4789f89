/*
 * b delegates to a, which passes f.access$3500's result for a fixed string through another a
 * overload, casting to String.
 */
package com.mob.tools.a;

class f$99 extends f.a_2 {
	final f this$0$;

	f$99(f outer, Object... objs) {
		outer.super(objs);
		this$0$ = outer;
	}
	
	@Override
	Object b(Object[] objs) {
		return a(objs);
	}
	
	String a(Object[] objs) {
		return (String) a(f.access$3500(this$0$, "gneypfce", objs));
	}

}
