/*
 * Keeps decoded bitmaps in a bounded in-memory map ordered by access, and separately reads and
 * writes bitmap files under a cache directory created at construction. Memory lookups, inserts,
 * clears and disk reads and writes all synchronize on one shared lock, so they run one at a time.
 * A caller turns a url into a disk path with getFilePath, loads or saves that path, and puts the
 * bitmap in memory with putToMemory. Once the map holds more than its maximum, the least recently
 * accessed bitmap is dropped and recycled.
 */
package com.baidu.navisdk.util.cache;

import android.graphics.Bitmap;

import com.baidu.navisdk.util.common.HashUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.StreamCorruptedException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class BitmapCache extends LinkedHashMap {
    /**
     * Shared monitor for all memory and disk operations; lookups need it too, because access
     * ordering makes get reorder entries.
     */
    protected Object lock = new Object();
    private String cacheDir;
    private int maxSize = 0;
    /**
     * Only ever set to true in the shown code, so evicted and cleared bitmaps are recycled.
     */
    private boolean recycleOnEvict = true;

    public BitmapCache(String cacheDir, int size) {
        // The third argument turns on access order: each get moves its entry to the newest end, so
        // eviction drops the least recently used entry rather than the oldest insert.
        super(size, 0.75f, true);
        this.maxSize = size;
        this.cacheDir = cacheDir;
        File file = new File(this.cacheDir);
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    public Bitmap getFromMemory(Object key) {
        Bitmap bitmap = null;
        try {
            synchronized (lock) {
                bitmap = (Bitmap) super.get(key);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    public Bitmap loadFromDisk(String path) {
        Bitmap bitmap = null;
        synchronized (lock) {
            ByteArrayOutputStream mByteOut = null;
            FileInputStream mIn = null;
            try {
                File file = new File(path);
                if (file.exists()) {
                    mByteOut = new ByteArrayOutputStream();
                    mIn = new FileInputStream(file);

                    byte[] buffer = new byte[1024];
                    int bufNum = -1;
                    while ((bufNum = mIn.read(buffer)) != -1) {
                        mByteOut.write(buffer, 0, bufNum);
                    }
                    byte[] data = mByteOut.toByteArray();
                    try {
                        mByteOut.close();
                        mIn.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    bitmap = BitmapDecoder.decodeByteArray(data);
                    // A null result, from bytes that are not a decodable image or from an
                    // out-of-memory error, makes the file be reopened from the start and read as
                    // one Java-serialized byte array.
                    if (bitmap == null) {
                        // Fall back to files that hold a serialized byte array
                        ObjectInputStream ois = null;
                        FileInputStream fis = null;
                        try {
                            fis = new FileInputStream(file);
                            ois = new ObjectInputStream(fis);
                            data = (byte[]) ois.readObject();
                            bitmap = BitmapDecoder.decodeByteArray(data);
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            if (ois != null) {
                                try {
                                    ois.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                            if (fis != null) {
                                try {
                                    fis.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }
            } catch (StreamCorruptedException e) {
                e.printStackTrace();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    if (mByteOut != null) {
                        mByteOut.close();
                    }
                    if (mIn != null) {
                        mIn.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return bitmap;
    }

    public boolean saveToDisk(String path, Bitmap bitmap) {
        boolean ret = false;
        if (bitmap != null) {
            synchronized (lock) {
                File file = new File(path);
                // Writes only when the file is missing or empty; an existing non-empty file is
                // left as is and counts as success, even if it holds a different image.
                if (!file.exists() || file.length() <= 0) {
                    try {
                        file.createNewFile();
                        FileOutputStream outStream = new FileOutputStream(file);
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        try {
                            // PNG is lossless, so the quality value of 100 has no effect.
                            bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
                            baos.writeTo(outStream);
                        } finally {
                            // Closes the file even if copying throws; an IOException then reaches
                            // the catches below and the method returns false.
                            outStream.close();
                        }
                        try {
                            baos.close();
                            outStream.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        ret = true;
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    // A non-empty file already exists
                    ret = true;
                }
            }
        }
        return ret;
    }

    public Bitmap putToMemory(String key, Bitmap value) {
        synchronized (lock) {
            return (Bitmap) super.put(key, value);
        }
    }

    /**
     * The file name is HashUtils.hash of the url, placed directly under cacheDir, so disk entries
     * are keyed by url.
     */
    public String getFilePath(String url) {
        return cacheDir + File.separator + hashKey(url);
    }

    public String hashKey(String url) {
        return HashUtils.hash(url);
    }


    @Override
    public void clear() {
        synchronized (lock) {
            // Recycles each stored bitmap not already recycled before emptying the map, so bitmaps
            // handed out earlier become unusable.
            if (recycleOnEvict) {
                for (Map.Entry<String, Bitmap> ent : ((Set<Map.Entry<String, Bitmap>>) entrySet())) {
                    Bitmap bitmap = ent.getValue();
                    if (bitmap != null && !bitmap.isRecycled()) {
                        bitmap.recycle();
                    }
                }
            }
            super.clear();
        }
    }

    @Override
    public Object get(Object key) {
        return this.getFromMemory(key);
    }

    @Override
    public Object put(Object key, Object value) {
        // Casts, so a non-String key or non-Bitmap value throws ClassCastException.
        return this.putToMemory((String) key, (Bitmap) value);
    }

    @Override
    protected boolean removeEldestEntry(Map.Entry eldest) {
        // LinkedHashMap calls this after each new insert. Example with maxSize 2: a third put
        // makes size 3, so the least recently accessed entry is removed and its bitmap recycled.
        // With maxSize 0 every inserted bitmap is evicted and recycled at once.
        if (size() > maxSize) {
            if (recycleOnEvict) {
                Bitmap bitmap = (Bitmap) eldest.getValue();
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }
            return true;
        }
        return false;
    }
}
