/*
 * Parses a JSON string with a new Gson into the caller's reified type; the anonymous TypeToken
 * subclass keeps generic arguments such as List<Foo> intact.
 */
package com.ixtafen.color.crystal.tinting.utils

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

inline fun <reified T> fromJsonX(json:String):T?{
    val gson = Gson()
    val type = object : TypeToken<T>() {}.type
    return gson.fromJson(json, type)
}
