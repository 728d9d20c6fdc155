package com.ixtafen.color.crystal.tinting;

import android.content.res.AssetManager;

import java.io.IOException;
import java.util.LinkedHashSet;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowArscAssetManager14;

/**
 * Host part, not a test: Robolectric lists a folder's sub-folders by their files ("free_basic/tx_01.png")
 * when the apk holds no directory entries, and aapt writes none. Android lists the sub-folder ("free_basic"),
 * as LauncherActivity's texture import (game_res_texture/&lt;group&gt;/&lt;file&gt;) expects.
 * Registered in robolectric.properties.
 */
@Implements(value = AssetManager.class, minSdk = 34)
public class AssetFolderShadow extends ShadowArscAssetManager14 {

    @Implementation
    protected static String[] nativeList(long ptr, String path) throws IOException {
        String[] names = ShadowArscAssetManager14.nativeList(ptr, path);
        if (names == null) {
            return null;
        }
        LinkedHashSet<String> list = new LinkedHashSet<>();
        for (String name : names) {
            int slash = name.indexOf('/');
            list.add(slash < 0 ? name : name.substring(0, slash));
        }
        return list.toArray(new String[0]);
    }
}
