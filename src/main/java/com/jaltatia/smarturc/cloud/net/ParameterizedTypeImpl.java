/*
 * Minimal ParameterizedType holding a raw class and its type arguments. CloudJsonParser uses it to
 * describe types such as CloudTempRsp<Foo> to Gson; the owner type is null, as for a top-level
 * class.
 */
package com.jaltatia.smarturc.cloud.net;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

final class ParameterizedTypeImpl implements ParameterizedType {
	final Class clazz;
	final Type[] typeArguments;

	ParameterizedTypeImpl(final Class clazz, final Type[] typeArguments) {
		this.clazz = clazz;
		this.typeArguments = typeArguments;
	}

	public Type[] getActualTypeArguments() {
		return typeArguments;
	}

	public Type getOwnerType() {
		return null;
	}

	public Type getRawType() {
		return clazz;
	}
}
