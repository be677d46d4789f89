/*
 * Builds storage paths under the app's external "ebook" files directory and wraps small file jobs:
 * reading, writing, copying, deleting and size formatting. Chapter, image and comic paths all
 * start from getEbookDir, which gives "" when external storage is not mounted, so those paths then
 * begin at "/". isChapterDownloaded joins path building with an existence check and writes the
 * found path back through BookDbHelper. Most I/O helpers catch exceptions themselves and report
 * failure as null, false or an empty result rather than throwing.
 */
package com.dalsato.story.utils;

import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import com.dalsato.story.base.DalsatoApplication;
import com.dalsato.story.model.BaseComicImage;
import com.dalsato.story.model.BookChapter;
import com.dalsato.story.settings.AppConfig;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

public class FileUtils {

    /**
     * Binary units, so 1 KB is 1024 bytes; formatFileSize uses these as its thresholds.
     */
    public static final long KILOBYTE = 1024;   //KB
    public static final long MEGABYTE = KILOBYTE * 1024;    //MB
    public static final long GIGABYTE = MEGABYTE * 1024;    //GB

    public static boolean isExternalStorageMounted() {
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        }
        return false;
    }

    /**
     * getExternalFilesDir("ebook") is the app-specific external directory; the "" branch makes
     * every path built from it start at "/".
     */
    public static String getEbookDir() {
        if (isExternalStorageMounted()) {
            return DalsatoApplication.instance.getExternalFilesDir("ebook").getPath();
        }
        return "";
    }

    /**
     * Example: book 12, chapter 345, update_time 99, is_preview 0 gives
     * <ebook>/book/12/345/99/0.bwTxt. A new update_time or preview flag gives a new path, so that
     * version counts as not downloaded.
     */
    public static String getChapterFilePath(BookChapter chapter) {
        return getEbookDir()
                .concat("/book/")
                .concat(chapter.book_id + "/")
                .concat(chapter.chapter_id + "/")
                .concat(chapter.update_time + "/")
                .concat(chapter.is_preview + ".bwTxt");
    }

    public static String getBookDirPath(long bookId) {
        return getEbookDir().concat("/book/")
                .concat("" + bookId);
    }

    public static boolean isChapterDownloaded(BookChapter chapter) {
        if (chapter == null) {
            return false;
        }
        
        // Books with ids above LOCAL_BOOK_ID_START are reported as downloaded without any file
        // check.
        if (chapter.book_id > AppConfig.LOCAL_BOOK_ID_START) {
            return true;
        }
        String fileName = getChapterFilePath(chapter);
        boolean downloaded = fileExists(fileName);
        // Writes the path back to the chapter row only when it differs, so repeated checks do no
        // DB write; the passed chapter object is changed in place.
        if (downloaded && !fileName.equals(chapter.chapter_path)) {
            chapter.chapter_path = fileName;
            BookDbHelper.save(chapter, BookChapter.class);
        }
        return downloaded;
    }

    /**
     * 图片缓存目录
     */
    public static String getImageDir() {
        // Each call also creates the directory if it is missing.
        String path = getEbookDir() + "/imgs/";
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        return path;
    }

    /**
     * 根据图片链接获取缓存文件
     *
     * @param link 图片链接
     * @return 图片缓存文件
     */
    public static File getCachedImageFile(String link) {
        // The suffix runs from the last "." and includes it, so ".../cover.png" gives ".png". A
        // link with no "." makes lastIndexOf return -1, and substring(-1) throws.
        String imgSuffix = link.substring(link.lastIndexOf("."));
        String imgName = LoginUtils.hash(link);
        // The file name is the LoginUtils.hash of the whole link plus the suffix, so each link
        // maps to one cached file.
        String imgFile = getImageDir() + imgName + imgSuffix;
        return new File(imgFile);
    }

    // 应用保存目录
    public static String getAppDir() {
        return getEbookDir() + "/app/";
    }

    // 漫画图片缓存目录
    public static String getComicImageDir() {
        return getEbookDir() + "/image/comic/";
    }

    /**
     * 读取文件
     */
    public static final byte[] readFileBytes(String fileName) {
        byte[] data = null;
        FileInputStream in = null;
        try {
            File f = new File(fileName);
            if (f.exists()) {
                in = new FileInputStream(f);
                // The buffer size comes from available() and is filled by a single read(). The
                // result stays null when the file is absent or opening it fails.
                data = new byte[in.available()];
                in.read(data);
            }
        } catch (Exception e) {
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
            }
        }
        return data;
    }

    public static void writeFile(String filename, byte[] data) {
        File file = new File(filename);
        writeFile(file, data);
    }

    /**
     * 从内存写流到文件
     */
    public static void writeFile(File file, byte[] data) {
        // An existing file is never overwritten; the method returns without writing. A null file
        // is also ignored.
        if (file==null||file.exists()) {
            return;
        }
        if (!file.exists()) {
            File parentFile = file.getParentFile();
            parentFile.mkdirs();
        }
        FileOutputStream fos = null;
        try {
            // IOExceptions are swallowed here, so the caller cannot tell whether the bytes were
            // written.
            file.createNewFile();
            fos = new FileOutputStream(file);
            fos.write(data);
        } catch (IOException e) {
        } finally {
            try {
                if (null != fos) {
                    fos.close();
                }
            } catch (IOException e) {
            }
        }
    }

    /**
     * 递归删除文件和目录
     */
    public static boolean deleteRecursively(String filepath) {
        // Gives false for a missing path. A directory's children are deleted first because
        // File.delete fails on a non-empty directory. Child results are ignored, so the return
        // value reflects only the final delete.
        File file = new File(filepath);
        if (!file.exists()) {
            return false;
        }
        if (file.isFile()) {
            return file.delete();
        } else if (file.isDirectory()) {
            File files[] = file.listFiles();
            if (null != files && files.length > 0) {
                for (File f : files) {
                    deleteRecursively(f.getPath());
                }
            }
            return file.delete();
        }
        // Reached only for a path that exists but is neither a file nor a directory.
        return true;
    }

    /**
     * 查看文件是否存在
     *
     * @return true表示已存在
     */
    public static boolean fileExists(String filepath) {
        // A null or empty path counts as not existing.
        if (TextUtils.isEmpty(filepath)) {
            return false;
        }
        File file = new File(filepath);
        boolean exists = file.exists();
        return exists;
    }

    /**
     * 获取漫画图片文件
     */
    public static File getComicImageFile(BaseComicImage image) {
        // The name starts from image.image_id, and the suffix comes from the last "." in the image
        // link.
        StringBuilder sb = new StringBuilder(image.image_id);
        String path = getComicImageDir().concat(image.comic_id + "/").concat(image.chapter_id + "/");
        String suffix = "";
        if (image.image.contains(".")) {
            int i = image.image.lastIndexOf(".");
            suffix = image.image.substring(i);
            sb.append(suffix);
        }
        // No file is returned when the built name is empty or the literal text "null".
        if (TextUtils.isEmpty(sb.toString()) || sb.toString().equals("null")) {
            return null;
        }
        // "bw" goes after the suffix, so a ".jpg" image is stored as <comic
        // dir>/<comic_id>/<chapter_id>/<id>.jpgbw.
        path = path.concat(sb.toString()) + "bw";
        return new File(path);
    }

    public static boolean saveTextToDownload(String name, String content) {
        // Writes to <ebook>/comic/down/<name>.bw. FileOutputStream truncates any old content, and
        // the text is encoded with the platform default charset. Gives false on IOException.
        String path = getEbookDir() + "/comic/down";
        FileUtils.ensureDirectory(path);
        File file = new File(path + "/" + name + ".bw");
        try {
            file.createNewFile();
            FileOutputStream fos = new FileOutputStream(file);
            BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(fos));
            try {
                bw.write(content);
            } finally {
                bw.close();
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * With isName true, name is a key under comic/down; with false, it is used as the full path. A
     * missing file gives "", while read errors give null.
     */
    public static String readTextFile(String name, boolean isName) {
        String path;
        if (isName) {
            path = getEbookDir() + "/comic/down/" + name + ".bw";
        } else {
            path = name;
        }
        StringBuilder sb = new StringBuilder();
        File f = new File(path);
        if (f.exists()) {
            try {
                FileInputStream fis = new FileInputStream(f);
                BufferedReader br = new BufferedReader(new InputStreamReader(fis));
                try {
                    String line;
                    while ((line = br.readLine()) != null) {
                        // Lines are joined with no separator, so the line breaks from the file are
                        // dropped.
                        sb.append(line);
                    }
                } finally {
                    br.close();
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                return null;
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        }
        return sb.toString();
    }

    /**
     * 确保目录存在，如果不存在则创建
     *
     * @param dirPath
     */
    public static void ensureDirectory(String dirPath) {
        File dir = new File(dirPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    public static long getAvailableStorageBytes() {
        // Measures the internal data partition, not the external ebook directory: block size times
        // available blocks.
        final StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        return stat.getBlockSizeLong() * stat.getAvailableBlocksLong();
    }

    /**
     * Reads in 1 KB chunks until -1. Any exception, including a missing file, gives null.
     */
    public static byte[] readFileToBytes(File file) {
        try {
            FileInputStream fis = new FileInputStream(file);
            ByteArrayOutputStream bos = new ByteArrayOutputStream(1024);
            byte[] b = new byte[1024];
            int n;
            try {
                while ((n = fis.read(b)) != -1) {
                    bos.write(b, 0, n);
                }
            } finally {
                fis.close();
            }
            byte[] data = bos.toByteArray();
            bos.close();
            return data;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Thresholds are inclusive: 1024 gives "1.00KB", 1536 gives "1.50KB", 3 gives "3B".
     * String.format uses the default locale, so the decimal mark may be a comma.
     */
    public static String formatFileSize(long size) {
        if (size>=GIGABYTE) {
            return String.format("%.2fGB", (float) size / (float)GIGABYTE);
        } else if (size>=MEGABYTE) {
            return String.format("%.2fMB", (float) size / (float)MEGABYTE);
        } else if (size>=KILOBYTE) {
            return String.format("%.2fKB", (float) size / (float)KILOBYTE);
        }
        return String.format("%dB", size);
    }

    /**
     * Copies through a 5 KB buffer, truncating destFile. Gives true only after the loop and flush
     * finish; an IOException gives false.
     */
    public static boolean copyFile(File srcFile, File destFile) {
        BufferedInputStream reader = null;
        BufferedOutputStream writer = null;
        FileOutputStream fos = null;
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(srcFile);
            fos = new FileOutputStream(destFile);
            reader = new BufferedInputStream(fis);
            writer = new BufferedOutputStream(fos);
            int count = 0;
            byte[] buffer = new byte[1024 * 5];
            while ((count = reader.read(buffer)) != -1) {
                writer.write(buffer, 0, count);
            }
            writer.flush();
            return true;
        } catch (IOException e) {
        } finally {
            // The buffered wrappers are closed first, then the raw streams they wrap.
            try {
                if (reader != null) {
                    reader.close();
                }
                if (writer != null) {
                    writer.close();
                }
                if (fos != null) {
                    fos.close();
                }
                if (fis != null) {
                    fis.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return false;
    }
}
