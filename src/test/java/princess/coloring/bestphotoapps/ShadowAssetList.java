/*
 * Robolectric shadow of AssetManager's native folder listing on SDK 34 and above.
 */
package princess.coloring.bestphotoapps;

import android.content.res.AssetManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowArscAssetManager14;

import java.io.IOException;
import java.util.Arrays;

/**
 * Host fix: Robolectric lists the files of an asset folder's subfolders as "folder/file", where
 * Android lists the subfolder once by name. Set in robolectric.properties.
 */
@Implements(value = AssetManager.class, minSdk = 34)
public class ShadowAssetList extends ShadowArscAssetManager14 {

    @Implementation
    protected static String[] nativeList(long ptr, String path) throws IOException {
        // Keeps each name's part before the first slash and drops repeats in first-seen order:
        // "flowers/1.png", "flowers/2.png" and "clear.png" become "flowers" and "clear.png".
        return Arrays.stream(ShadowArscAssetManager14.nativeList(ptr, path))
                .map(name -> name.split("/")[0]).distinct().toArray(String[]::new);
    }
}
