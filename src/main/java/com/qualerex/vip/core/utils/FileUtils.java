/*
 * Static helpers for files on external storage: sizes, existence checks, folder creation and
 * deletion, saving a Bitmap as JPEG or PNG, and taking a file name from a path. Some paths are
 * relative to SDPATH and others to the storage root from getSDPath. No method throws on a failed
 * write except the two that declare FileNotFoundException; the others print the error and go on.
 */
package com.qualerex.vip.core.utils;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 文件相关辅助类
 */
public class FileUtils {

	/**
	 * Quality passed to every Bitmap.compress call; PNG ignores it, while JPEG uses it at maximum
	 * quality.
	 */
	private static int compress = 100;
	/**
	 * Fixed when the class loads, so a storage root that changes afterwards is not picked up.
	 */
	public static String SDPATH = Environment.getExternalStorageDirectory() + "/image/";

	/**
	 * 获取文件大小（KB）
	 */
	public static int getFileSize(String url) {
		File f = new File(url);
		FileInputStream fis;
		try {
			fis = new FileInputStream(f);
			// available() is taken as the file length, then integer division gives whole KB: 1500
			// bytes gives 1, under 1024 gives 0.
			int sizeT = fis.available();
			fis.close();
			return sizeT / 1024;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		// A missing or unreadable file also gives 0, the same as a file under 1 KB.
		return 0;
	}

	/**
	 * 判断SD卡是否存在 [返回false是不存在]
	 */
	public static boolean isHasSdcard() {
		String status = Environment.getExternalStorageState();
		if (status.equals(Environment.MEDIA_MOUNTED)) {
			return true;
		}
		return false;
	}

	/**
	 * 取SD卡路径及名称
	 */
	public static String getSDPath() {
		File sdDir = Environment.getExternalStorageDirectory();
		boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED); // 判断sd卡是否存在
		// Both branches end with the same root, so the result does not depend on whether storage
		// is mounted.
		if (sdCardExist) {
			sdDir = Environment.getExternalStorageDirectory();// 获取跟目录
		}
		return sdDir.toString() + "/";
	}

	/**
	 * 创建文件夹
	 */
	public static String createFolder(String targetFolder) {
		String fileName = null;
		// Returns null when storage is not mounted, so callers must check before using the path.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			File ftargetFolder = new File(SDPATH + targetFolder);
			if (!ftargetFolder.exists()) {
				// mkdir makes only the last folder, so the SDPATH folder must already exist for
				// this to succeed.
				ftargetFolder.mkdir();
			}
			fileName = ftargetFolder.getPath();
		}
		return fileName;
	}

	/**
	 * 根据文件名,返回存储路径
	 */
	public static String getFilePath(String fileName) {
		File dir = new File(getSDPath());
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return getSDPath() + fileName;
	}

	/** 判断文件是否存在 */
	public static boolean isExist(String strFile) {
		// The name is taken relative to SDPATH, while fileIsExists below takes a full path.
		File f = new File(SDPATH + strFile);
		f.isFile();
		return f.exists();
	}

	/**
	 * 保存图片
	 */
	public static void saveFile(Bitmap bm, String filePath) {
		File dir = new File(getSDPath());
		if (!dir.exists()) {
			dir.mkdirs();
		}
		// filePath is a full path; only the storage root is created above, so any folders inside
		// filePath must already exist.
		File tmpFile = new File(filePath);
		try {
			FileOutputStream fos = new FileOutputStream(tmpFile);
			try {
				bm.compress(Bitmap.CompressFormat.JPEG, compress, fos);
				fos.flush();
			} finally {
				fos.close();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public boolean saveImage(String bitName, Bitmap mBitmap) throws FileNotFoundException {
		File f = new File(getSDPath() + "tsimage/");
		if (!f.exists()) {
			f.mkdirs();
		}
		String fileName = getSDPath() + "tsimage/" + bitName;
		File file = new File(fileName);

		BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
		// PNG output; the result is compress's own success flag, and flush and close errors are
		// only printed.
		boolean result = mBitmap.compress(Bitmap.CompressFormat.PNG, compress, bos);
		try {
			bos.flush();
			bos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * 保存图片
	 * 
	 * @param strFile
	 * @param bm
	 * @return 图片路径
	 * @throws FileNotFoundException
	 */
	public static String saveFile(String strFile, Bitmap bm) throws FileNotFoundException {
		String path = createFolder("image");
		String filename = path + File.separator + strFile;
		File myCaptureFile = new File(filename);
		// An existing file is kept unchanged, and its path is still returned.
		if (!myCaptureFile.exists()) {
			FileOutputStream fos = null;
			fos = new FileOutputStream(myCaptureFile);
			try {
				bm.compress(Bitmap.CompressFormat.JPEG, compress, fos);
			} finally {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return filename;
	}

	/** 删除文件 */
	public static void delFile(String strFileName) {
		File delfile = new File(SDPATH + strFileName);
		// Only plain files are removed; a directory of that name is left, which deleteDir handles.
		if (delfile.isFile()) {
			delfile.delete();
		}
		delfile.exists();
	}

	/**
	 * 删除文件夹
	 */
	public static void deleteDir(File dir) {
		if (dir == null || !dir.exists() || !dir.isDirectory()) {
			return;
		}

		try {
			// Files go first and subfolders are emptied depth-first, since File.delete removes
			// only empty folders.
			for (File file : dir.listFiles()) {
				if (file.isFile()) {
					file.delete(); // 删除所有文件
				} else if (file.isDirectory()) {
					deleteDir(file); // 递规的方式删除文件夹
				}
			}
			dir.delete(); // 删除目录本身
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 根据URI获取图片名称
	 */
	public static String getFileName(String fileUriString) {
		String fileName = "";
		if (fileUriString != null) {
			// Without a "/" the index is -1 and the whole string is returned; "a/b/c.jpg" gives
			// "c.jpg", a null gives "".
			int index = fileUriString.lastIndexOf('/');
			fileName = fileUriString.substring(index + 1);
		}
		return fileName;
	}

	public static boolean fileIsExists(String strFile) {
		try {
			File f = new File(strFile);
			// Any exception while building or checking the file counts as not existing.
			if (!f.exists()) {
				return false;
			}
		} catch (Exception e) {
			return false;
		}
		return true;
	}
}
