/*
 * Path-based file helpers; most of them treat a null or empty path as a failure and return false
 * or null instead of throwing. Reads and writes use streams that closeStream closes in a finally
 * block, and I/O errors are logged and reported as null or false.
 */
package com.huawei.ambp.ability.utils.file;

import com.huawei.ambp.ability.log.Logger;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Static file helpers.
 */
public final class FileUtil
{
    private static final String TAG = "FileUtil";

    private static final int BUFFER_SIZE = 8192;

    private FileUtil()
    {
    }

    public static boolean isFileExists(String path)
    {
        if (path == null || path.length() == 0)
        {
            return false;
        }
        return new File(path).exists();
    }

    public static boolean makeDirsIfNotExist(String path)
    {
        if (path == null || path.length() == 0)
        {
            return false;
        }
        File dir = new File(path);
        if (dir.exists())
        {
            return true;
        }
        // mkdirs also creates any missing parents; false means the directory could not be made.
        return dir.mkdirs();
    }

    public static boolean deleteFile(String path)
    {
        if (path == null || path.length() == 0)
        {
            return false;
        }
        return deleteFile(new File(path));
    }

    public static boolean deleteFile(File file)
    {
        if (file == null || !file.exists())
        {
            return false;
        }
        // Deletes only a single file or an empty directory; a directory with contents is left in
        // place and false is returned.
        return file.delete();
    }

    public static boolean deleteAllFile(String path)
    {
        if (path == null || path.length() == 0)
        {
            return false;
        }
        return deleteAll(new File(path));
    }

    /**
     * Works depth-first, deleting children before their directory, since a directory must be empty
     * before it can be deleted. The &= lets it keep going after a failure so that as much as
     * possible is removed, but the result is false if any deletion failed.
     */
    private static boolean deleteAll(File file)
    {
        if (!file.exists())
        {
            return false;
        }
        boolean result = true;
        if (file.isDirectory())
        {
            File[] children = file.listFiles();
            // listFiles returns null when the directory can't be read; the directory delete below
            // then fails and the result is false.
            if (children != null)
            {
                for (int i = 0; i < children.length; i++)
                {
                    result &= deleteAll(children[i]);
                }
            }
        }
        result &= file.delete();
        return result;
    }

    public static void closeStream(Closeable stream)
    {
        if (stream == null)
        {
            return;
        }
        try
        {
            stream.close();
        }
        catch (IOException e)
        {
            Logger.w(TAG, "closeStream", e);
        }
    }

    /**
     * Returns the text after the last dot of the last path segment, ignoring any query.
     * "a/b/song.mp3?id=1" gives "mp3" and "a/b/readme" gives "". "a.b/file" also gives "", because
     * its only dot is in an earlier segment.
     */
    public static String getFileExtension(String path)
    {
        if (path == null)
        {
            return null;
        }
        String name = path;
        int query = name.indexOf('?');
        if (query >= 0)
        {
            name = name.substring(0, query);
        }
        int slash = name.lastIndexOf('/');
        if (slash >= 0)
        {
            name = name.substring(slash + 1);
        }
        int dot = name.lastIndexOf('.');
        if (dot < 0)
        {
            return "";
        }
        return name.substring(dot + 1);
    }

    public static File getFileByPath(String path)
    {
        if (path == null || path.length() == 0)
        {
            return null;
        }
        return new File(path);
    }

    /**
     * Reads the whole file into memory in 8 KB chunks; a missing or unreadable file gives null.
     */
    public static byte[] fileToByte(String path)
    {
        FileInputStream in = null;
        try
        {
            in = new FileInputStream(path);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[BUFFER_SIZE];
            int len;
            while ((len = in.read(buffer)) != -1)
            {
                out.write(buffer, 0, len);
            }
            return out.toByteArray();
        }
        catch (IOException e)
        {
            Logger.e(TAG, "fileToByte", e);
            return null;
        }
        finally
        {
            closeStream(in);
        }
    }

    public static boolean byteToFile(byte[] data, String path)
    {
        if (data == null || path == null)
        {
            return false;
        }
        FileOutputStream out = null;
        try
        {
            File file = new File(path);
            File parent = file.getParentFile();
            if (parent != null && !parent.exists())
            {
                parent.mkdirs();
            }
            // Opens the file without append, so an existing file is replaced.
            out = new FileOutputStream(file);
            out.write(data);
            return true;
        }
        catch (IOException e)
        {
            Logger.e(TAG, "byteToFile", e);
            return false;
        }
        finally
        {
            closeStream(out);
        }
    }
}
