/*
 * Part of the document store stand-in (see FirebaseFirestore.kt): turns the app's values into the
 * store's (maps, lists, Long, Double, Timestamp; an object becomes the map of its fields) and
 * store documents into the app's model classes (by field name, or the name a PropertyName gives;
 * Timestamp to Date, numbers to the field's type, maps to nested classes, typed lists).
 */
package com.google.firebase.firestore

import com.google.firebase.Timestamp
import java.lang.reflect.Field
import java.lang.reflect.Modifier
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.lang.reflect.WildcardType
import java.util.Date

internal object Mapper {

    fun store(value: Any?): Any? = when (value) {
        null, is String, is Boolean, is Timestamp -> value
        is Int, is Long, is Short, is Byte -> (value as Number).toLong()
        is Number -> value.toDouble()
        is Date -> Timestamp(value)
        is Map<*, *> -> HashMap<String, Any?>().apply { value.forEach { (k, v) -> put(k.toString(), store(v)) } }
        is Iterable<*> -> ArrayList<Any?>().apply { value.forEach { add(store(it)) } }
        is Array<*> -> ArrayList<Any?>().apply { value.forEach { add(store(it)) } }
        else -> HashMap<String, Any?>().apply { fields(value.javaClass).forEach { put(name(it), store(it.get(value))) } }
    }

    fun <T> toObject(map: Map<*, *>, type: Class<T>): T {
        val constructor = type.getDeclaredConstructor()
        constructor.isAccessible = true
        val target = constructor.newInstance()
        fields(type).filter { map.containsKey(name(it)) }.forEach { it.set(target, convert(map[name(it)], it.genericType)) }
        return target
    }

    private fun convert(value: Any?, type: Type): Any? {
        if (value == null) return null
        val raw = (if (type is ParameterizedType) type.rawType else type) as? Class<*> ?: return value
        return when {
            raw == Date::class.java -> (value as Timestamp).toDate()
            raw == Int::class.javaPrimitiveType || raw == Int::class.javaObjectType -> (value as Number).toInt()
            raw == Long::class.javaPrimitiveType || raw == Long::class.javaObjectType -> (value as Number).toLong()
            raw == Double::class.javaPrimitiveType || raw == Double::class.javaObjectType -> (value as Number).toDouble()
            Collection::class.java.isAssignableFrom(raw) -> {
                var element = (type as? ParameterizedType)?.actualTypeArguments?.get(0) ?: Any::class.java
                if (element is WildcardType) element = element.upperBounds[0]
                ArrayList((value as Collection<*>).map { convert(it, element) })
            }
            value is Map<*, *> && !raw.isAssignableFrom(HashMap::class.java) -> toObject(value, raw)
            else -> value
        }
    }

    private fun name(field: Field) = field.getAnnotation(PropertyName::class.java)?.value ?: field.name

    private fun fields(type: Class<*>) = generateSequence(type) { it.superclass }
        .takeWhile { it != Any::class.java }
        .flatMap { it.declaredFields.asSequence() }
        .filter { !Modifier.isStatic(it.modifiers) && !it.isSynthetic }
        .onEach { it.isAccessible = true }
        .toList()
}
