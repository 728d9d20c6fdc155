/*
 * Holds one entry of a fixed table, picked by position, and rebuilds text from it on each get call
 * by Base64-decoding it and then reading it as hex pairs.
 */
package com.ixtafen.color.crystal.tinting.utils

import android.util.Base64

class KeyManager(position:Int){

    companion object{
        const val USER_INFO= 0

        private val KEY_ARRAY= arrayOf("MzE2NDZhNjkzOTM3NjI2MzY0MzA3MDJjN2EzOTZhNmU=")
    }

    private lateinit var key:String
    init {
        // An out-of-range position leaves key unset, so a later get throws
        // UninitializedPropertyAccessException.
        if(position>=0&&position< KEY_ARRAY.size){
            key= KEY_ARRAY[position]
        }
    }

    // Base64 decode, then parse the result as a hex string into bytes
    private fun decode():String{
        val s=String(Base64.decode(key,Base64.URL_SAFE))
        // Two hex characters make one byte, so the array is half the decoded text's length.
        val bs=ByteArray(s.length/2)
        for(i in 0 until s.length step 2){
            bs[i/2]=s.substring(i,i+2).toInt(16).toByte()
        }
        return String(bs)
    }

    fun get()= decode()

}
