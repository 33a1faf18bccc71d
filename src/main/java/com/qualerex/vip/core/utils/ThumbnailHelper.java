/*
 * Builds and caches albums of all images on external storage, grouped by bucket, using a single
 * lazily created instance. getImagesBucketList rebuilds the cache when asked or on first use, then
 * copies the albums into a new list. A rebuild reads a map from image ID to thumbnail path first,
 * then walks every image row, adding each one to its bucket's album with a running count and the
 * thumbnail path looked up by its ID.
 */
package com.qualerex.vip.core.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore.Images;
import android.provider.MediaStore.Images.Thumbnails;

import com.qualerex.vip.image.PhotoAlbum;
import com.qualerex.vip.image.PhotoItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

/**
 * 取得全部图片对象的助手类
 */
public class ThumbnailHelper {

    private static ThumbnailHelper instance;
    /**
     * Set after the first full rebuild, so later calls without refresh reuse bucketList.
     */
    private boolean hasBuildImagesBucketList = false;
    private Map<String/** 文件夹ID */, PhotoAlbum/** 文件夹存储的图片列表 */> bucketList;

    private ThumbnailHelper() {
        bucketList = new HashMap<String, PhotoAlbum>();
    }

    public static ThumbnailHelper getHelper() {
        if (instance == null) {
            instance = new ThumbnailHelper();
        }
        return instance;
    }

    /**
     * 
     * <p>
     * 得到图片集
     * 
     * @param refresh
     *            是否刷新图片集
     * @return 图片集
     */
    public List<PhotoAlbum> getImagesBucketList(Context context, boolean refresh) {
        // Amounts to refresh || !hasBuildImagesBucketList.
        if (refresh || (!refresh && !hasBuildImagesBucketList)) {
            buildImagesBucketList(context.getContentResolver());
        }
        // A new list is returned on each call, in HashMap order, which has no set order of albums.
        List<PhotoAlbum> tmpList = new ArrayList<PhotoAlbum>();
        Iterator<Entry<String, PhotoAlbum>> itr = bucketList.entrySet().iterator();
        while (itr.hasNext()) {
            Map.Entry<String, PhotoAlbum> entry = itr.next();
            tmpList.add(entry.getValue());
        }
        return tmpList;
    }

    /**
     * 得到图片集
     */
    private void buildImagesBucketList(ContentResolver contentResolver) {
        // Cleared first so a refresh drops buckets whose images are gone instead of merging with
        // old data.
        bucketList.clear();
        final String columns[] = { Images.Media._ID, Images.Media.BUCKET_ID, Images.Media.PICASA_ID, Images.Media.DATA, Images.Media.DISPLAY_NAME, Images.Media.TITLE,
                Images.Media.SIZE, Images.Media.BUCKET_DISPLAY_NAME };
        // 先得到缩略图的URL和对应的image_id
        Map<String, String> thumbnailList = getThumbnail(contentResolver);
        Cursor cur = contentResolver.query(Images.Media.EXTERNAL_CONTENT_URI, columns, null, null, null);
        if (cur.moveToFirst()) {
            int photoIDIndex = cur.getColumnIndexOrThrow(Images.Media._ID);
            int photoPathIndex = cur.getColumnIndexOrThrow(Images.Media.DATA);
            int bucketDisplayNameIndex = cur.getColumnIndexOrThrow(Images.Media.BUCKET_DISPLAY_NAME);
            int bucketIdIndex = cur.getColumnIndexOrThrow(Images.Media.BUCKET_ID);
            do {
                String _id = cur.getString(photoIDIndex);
                String path = cur.getString(photoPathIndex);
                String bucketName = cur.getString(bucketDisplayNameIndex);
                String bucketId = cur.getString(bucketIdIndex);
                // The first image seen in a bucket creates its album and fixes its name; later
                // rows reuse it.
                PhotoAlbum bucket = bucketList.get(bucketId);
                if (bucket == null) {
                    bucket = new PhotoAlbum();
                    bucketList.put(bucketId, bucket);
                    bucket.imageList = new ArrayList<PhotoItem>();
                    bucket.bucketName = bucketName;
                }
                bucket.count++;
                PhotoItem imageItem = new PhotoItem();
                imageItem.imageId = _id;
                imageItem.imagePath = path;

                // Stays null when the thumbnail table has no row for this image.
                imageItem.thumbnailPath = thumbnailList.get(_id);
                bucket.imageList.add(imageItem);
            } while (cur.moveToNext());
        }
        cur.close();
        // Set only after a full pass and close, so a query that throws leaves the cache marked
        // unbuilt.
        hasBuildImagesBucketList = true;
    }

    /**
     * 得到缩略图
     */
    private Map<String, String> getThumbnail(ContentResolver contentResolver) {
        // Querying the thumbnail database table to get the thumbnail URLs using the original image id
        final String[] projection = { Thumbnails._ID, Thumbnails.IMAGE_ID, Thumbnails.DATA };
        final Cursor cursor = contentResolver.query(Thumbnails.EXTERNAL_CONTENT_URI, projection, null, null, null);
        // The cursor is closed here once the map is built, since getThumbnailColumnData doesn't
        // close it.
        Map<String, String> thumbnailList = getThumbnailColumnData(cursor);
        cursor.close();
        return thumbnailList;
    }

    /**
     * 从数据库中得到缩略图
     */
    private Map<String, String> getThumbnailColumnData(Cursor cur) {
        Map<String, String> thumbnailList = new HashMap<String, String>();
        if (cur.moveToFirst()) {
            int image_idColumn = cur.getColumnIndex(Thumbnails.IMAGE_ID);
            int dataColumn = cur.getColumnIndex(Thumbnails.DATA);
            do {
                // Get the field values
                int image_id = cur.getInt(image_idColumn);
                String image_path = cur.getString(dataColumn);
                // The int ID becomes text so it matches the string _id used in lookups: row
                // IMAGE_ID 42 gives key "42"; a later row with the same ID overwrites the earlier
                // path.
                thumbnailList.put("" + image_id, image_path);
            } while (cur.moveToNext());
        }
        return thumbnailList;
    }
}
