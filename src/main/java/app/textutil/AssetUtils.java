/*
 * Reads a whole file from the app's assets into a String decoded with the platform default
 * charset. The stream is closed by try-with-resources, and the method returns null when opening or
 * reading throws an IOException.
 */
package app.textutil;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

public class AssetUtils
{

    //读取assets目录文件
    public static String readAsset(Context context, String filename)
    {
        String assetContent = null;
        //打开文件输入流
        try (InputStream is = context.getAssets().open(filename)) {

            //将文件内容读取到字节数组中
            byte[] buffer = new byte[is.available()];
            is.read(buffer);

            //将字节数组转换为字符串
            assetContent = new String(buffer);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return assetContent;
    }
}
