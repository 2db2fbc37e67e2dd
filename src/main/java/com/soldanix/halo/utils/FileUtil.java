/*
 * Builds and manages storage paths under ApplicationUtil.SD_PATH + "/skydance", choosing a
 * subfolder from the first four hex characters of a device-type byte array and a file category
 * ("mode", "loop" or "timer"). setFilePath, getFilePath and getDirPath each hold their own copy of
 * the same type-code-to-folder table, so a change to one must be made to all three or paths will
 * disagree. setFilePath also creates the directory and an empty file on disk through createDir and
 * createFile, while the other two only build strings. getFileNames reads back the base names of
 * ".out" files in a folder.
 */
package com.soldanix.halo.utils;

import android.annotation.SuppressLint;

import com.soldanix.socket.stable.ByteUtil2;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The lint suppression covers the locale-free toLowerCase call in getFileNames.
 */
@SuppressLint("DefaultLocale")
public class FileUtil {

	/**
	 * 创建单个文件
	 * @param destFileName 文件名(含路径)
	 * @return 创建成功，返回true；创建失败，返回false
	 */
	public static boolean createFile(String destFileName) {
		// flag is set to true only when createNewFile reports success, so every other path,
		// including an existing file, returns false.
		boolean flag = false;
		File file = new File(destFileName);
		// An existing file is left untouched and counted as failure, so false alone does not tell
		// "already there" apart from a real error.
		if (file.exists()) {
			System.out.println("创建单个文件" + destFileName + "失败，目标文件已存在！");
		} else if (destFileName.endsWith(File.separator)) {
			// A path ending in the separator names a directory, so no file is attempted.
			System.out.println("创建单个文件" + destFileName + "失败，目标文件不能为目录！");
		} else {
			// 判断目标文件所在的目录是否存在
			if (!file.getParentFile().exists()) {
				//如果目标文件所在的目录不存在，则创建父目录
				System.out.println("目标文件所在目录不存在，准备创建它！");
				// mkdirs creates every missing ancestor; if it fails, the method returns false
				// before trying to create the file.
				if (!file.getParentFile().mkdirs()) {
					System.out.println("创建目标文件所在目录失败！");
					return flag;
				}
			}
			//创建目标文件
			try {
				// createNewFile creates the file only if it is still absent, so a file appearing
				// after the exists() check gives false rather than overwriting it.
				if (file.createNewFile()) {
					System.out.println("创建单个文件" + destFileName + "成功！");
					flag = true;
				} else {
					System.out.println("创建单个文件" + destFileName + "失败！");
				}
			} catch (IOException e) {
				// The IOException is printed and swallowed; the caller only sees false.
				e.printStackTrace();
				System.out.println("创建单个文件" + destFileName + "失败！"
						+ e.getMessage());
			}
		}
		return flag;
	}
	
	/**
	 * 创建目录
	 * @param destDirName
	 */
	public static void createDir(String destDirName) {
		File dir = new File(destDirName);
		// Any existing entry at this path, file or directory, ends the method; the result of
		// mkdirs is ignored, so a failed creation is silent.
		if (dir.exists()) {
			return;
		}
		dir.mkdirs();
	}
	
	/**
	 * 删除SD卡上的文件（如果路径有效，并且要删除的是文件）
	 * @param filePath
	 */
	public static void deleteSdFile(String filePath){
		File file = new File(filePath);
		// Only regular files are deleted; missing paths and directories are skipped, and the
		// result of delete is discarded.
		if (file.exists() && file.isFile()) {
			file.delete();
		}
	}
	
	/**
	 * 获取文件路径（目录和文件不存在时创建）
	 * @param deviceType
	 * @param fileName
	 * @param fileType
	 * @return
	 */
	public static String setFilePath(byte[] deviceType, String fileName, String fileType) {  //fileType = "mode", 
			                                                                                   //或者fileType = "loop"
			                                                                                   //或者fileType = "timer"
		String m_TypeStr = ByteUtil2.bytesToHex(deviceType).substring(0, 4);  //uint16 序列
		// The first four hex characters of deviceType pick the folder, so the hex string must have
		// at least four characters or substring throws; comparisons are case-sensitive, so "010B"
		// matches only in that letter case.
		String filePath = null;
		String FileDir = null;
		// endsWith means any fileType ending in "mode" takes this branch; a type code not listed
		// here leaves FileDir null.
		if(fileType.endsWith("mode")){  //判断mode模式
			   if(m_TypeStr.equals("4113")|| m_TypeStr.equals("4114") || m_TypeStr.equals("0113") || m_TypeStr.equals("0114") || m_TypeStr.equals("0115")){
				           FileDir = ApplicationUtil.SD_PATH.getPath() + "/skydance/modelist/rgbrgbwrgbwwnw" + "/";
				           filePath = FileDir +  fileName;
				   }else if(m_TypeStr.equals("4231") || m_TypeStr.equals("4431") || m_TypeStr.equals("0231")|| m_TypeStr.equals("0431")){
				           FileDir = ApplicationUtil.SD_PATH.getPath() + "/skydance/modelist/rgbm" + "/";
				           filePath = FileDir +  fileName;
				   }else if(m_TypeStr.equals("4102") || m_TypeStr.equals("0102")){  //dim2Dir
				           FileDir = ApplicationUtil.SD_PATH.getPath() + "/skydance/modelist/dim2" + "/";
				           filePath = FileDir +  fileName;
				   }else if(m_TypeStr.equals("4103") || m_TypeStr.equals("0103")){   //dim3Dir
				           FileDir = ApplicationUtil.SD_PATH.getPath() + "/skydance/modelist/dim3" + "/";
						   filePath = FileDir +  fileName;
				   }else if(m_TypeStr.equals("4104") || m_TypeStr.equals("0104")){    //dim4Dir
					       FileDir = ApplicationUtil.SD_PATH.getPath() + "/skydance/modelist/dim4" + "/";
						   filePath = FileDir +  fileName;
				   }else if(m_TypeStr.equals("0105")){  
					       FileDir = ApplicationUtil.SD_PATH.getPath() + "/skydance/modelist/dim5" + "/";
						   filePath = FileDir +  fileName;
				   }else if(m_TypeStr.equals("0108")){  
					       FileDir = ApplicationUtil.SD_PATH.getPath() + "/skydance/modelist/dim8" + "/";
						   filePath = FileDir +  fileName;
				   }else if(m_TypeStr.equals("010B")){
					       FileDir = ApplicationUtil.SD_PATH.getPath() + "/skydance/modelist/dim12" + "/";
						   filePath = FileDir +  fileName;
				   }else if(m_TypeStr.equals("010C")){
					       FileDir = ApplicationUtil.SD_PATH.getPath() + "/skydance/modelist/dim16" + "/";
						   filePath = FileDir +  fileName;
				   }else if(m_TypeStr.equals("010D")){
					       FileDir = ApplicationUtil.SD_PATH.getPath() + "/skydance/modelist/dim24" + "/";
						   filePath = FileDir +  fileName;
				   }else if(m_TypeStr.equals("4211") || m_TypeStr.equals("4411")){
					       FileDir = ApplicationUtil.SD_PATH.getPath() + "/skydance/modelist/dimx" + "/";
						   filePath = FileDir +  fileName;
				   }
		}else if(fileType.endsWith("loop")){     //判断loop模式
			   // Only four type codes have a loop folder; every other code leaves FileDir null.
			   if(m_TypeStr.equals("4113") || m_TypeStr.equals("4114")){
                       FileDir = ApplicationUtil.SD_PATH.getPath() + "/skydance/looplist/rgbrgbw" + "/";       
                       filePath = FileDir +  fileName;
			   }else if(m_TypeStr.equals("4231") || m_TypeStr.equals("4431")){
			           FileDir = ApplicationUtil.SD_PATH.getPath() + "/skydance/looplist/rgbm" + "/";
			           filePath = FileDir +  fileName;
			   }
		}else if(fileType.endsWith("timer")){            //判断timer模式
			   if(m_TypeStr.equals("4113") || m_TypeStr.equals("4114") || m_TypeStr.equals("4231") || m_TypeStr.equals("4431")){
				       FileDir = ApplicationUtil.SD_PATH.getPath() + "/skydance/timerlist/rgbrgbwrgbm" + "/";
				       filePath = FileDir +  fileName;
			   }else if(m_TypeStr.equals("4102") || m_TypeStr.equals("4103") || m_TypeStr.equals("4104")  || m_TypeStr.equals("4211")  || m_TypeStr.equals("4411")){
				       FileDir = ApplicationUtil.SD_PATH.getPath() + "/skydance/timerlist/dim2dim3dim4dimx" + "/";
				       filePath = FileDir +  fileName;
			   }else {
				       // This else catches every type code not listed above, so a "timer" fileType
				       // always yields a path.
				       FileDir = ApplicationUtil.SD_PATH.getPath() + "/skydance/timerlist/dimwwnwwwnwcwrelay" + "/";
				       filePath = FileDir +  fileName;
			       }
		}		
		// With FileDir still null, nothing is created and null is returned. Example: deviceType
		// hex "4102…", fileType "mode", fileName "a.out" gives SD_PATH +
		// "/skydance/modelist/dim2/a.out", and both the folder and an empty file are created if
		// missing.
		if(FileDir != null){
		   //如果不存在则创建
		   createDir(FileDir);   //创建目录
		   filePath = FileDir +  fileName;
		   // createFile returns false for an existing file, but that result is not checked, so the
		   // same path is returned whether the file was new or already present.
		   createFile(filePath);    //创建文件
		}
		return filePath;
	}
	
	/**
	 * 获取文件路径
	 * @param deviceType
	 * @param fileName
	 * @param fileType
	 * @return
	 */
	public static String getFilePath(byte[] deviceType, String fileName, String fileType) {  //fileType = "mode", 
			                                                                                   //或者fileType = "loop"
			                                                                                   //或者fileType = "timer"
		String m_TypeStr = ByteUtil2.bytesToHex(deviceType).substring(0, 4);  //uint16 序列
		// Same table as setFilePath, but only builds the string and never touches the disk.
		String filPath = null;
		if(fileType.endsWith("mode")){  //判断mode模式
			   if(m_TypeStr.equals("4113")|| m_TypeStr.equals("4114") || m_TypeStr.equals("0113") || m_TypeStr.equals("0114") || m_TypeStr.equals("0115")){
				           filPath = ApplicationUtil.SD_PATH.getPath() + "/skydance/modelist/rgbrgbwrgbwwnw" + "/" + fileName;
				   }else if(m_TypeStr.equals("4231") || m_TypeStr.equals("4431") || m_TypeStr.equals("0231")|| m_TypeStr.equals("0431")){
				           filPath = ApplicationUtil.SD_PATH.getPath() + "/skydance/modelist/rgbm" + "/" + fileName;
				   }else if(m_TypeStr.equals("4102") || m_TypeStr.equals("0102")){  //dim2Dir
				           filPath = ApplicationUtil.SD_PATH.getPath() + "/skydance/modelist/dim2" + "/" + fileName;
				   }else if(m_TypeStr.equals("4103") || m_TypeStr.equals("0103")){   //dim3Dir
						   filPath = ApplicationUtil.SD_PATH.getPath() + "/skydance/modelist/dim3" + "/" + fileName;
				   }else if(m_TypeStr.equals("4104") || m_TypeStr.equals("0104")){    //dim4Dir
						   filPath = ApplicationUtil.SD_PATH.getPath() + "/skydance/modelist/dim4" + "/" + fileName;
				   }else if(m_TypeStr.equals("0105")){  
					       filPath = ApplicationUtil.SD_PATH.getPath() + "/skydance/modelist/dim5" + "/" + fileName;
				   }else if(m_TypeStr.equals("0108")){  
					       filPath = ApplicationUtil.SD_PATH.getPath() + "/skydance/modelist/dim8" + "/" + fileName;
				   }else if(m_TypeStr.equals("010B")){
					       filPath = ApplicationUtil.SD_PATH.getPath() + "/skydance/modelist/dim12" + "/" + fileName;
				   }else if(m_TypeStr.equals("010C")){
					       filPath = ApplicationUtil.SD_PATH.getPath() + "/skydance/modelist/dim16" + "/" + fileName;
				   }else if(m_TypeStr.equals("010D")){
					       filPath = ApplicationUtil.SD_PATH.getPath() + "/skydance/modelist/dim24" + "/" + fileName;
				   }else if(m_TypeStr.equals("4211") || m_TypeStr.equals("4411")){
					       filPath = ApplicationUtil.SD_PATH.getPath() + "/skydance/modelist/dimx" + "/" + fileName;
				   }
		}else if(fileType.endsWith("loop")){     //判断loop模式
			   if(m_TypeStr.equals("4113") || m_TypeStr.equals("4114")){
				   filPath = ApplicationUtil.SD_PATH.getPath() + "/skydance/looplist/rgbrgbw" + "/" + fileName;
			   }else if(m_TypeStr.equals("4231") || m_TypeStr.equals("4431")){
				   filPath = ApplicationUtil.SD_PATH.getPath() + "/skydance/looplist/rgbm" + "/" + fileName;
			   }
		}else if(fileType.endsWith("timer")){            //判断timer模式
			   if(m_TypeStr.equals("4113") || m_TypeStr.equals("4114") || m_TypeStr.equals("4231") || m_TypeStr.equals("4431")){
				   filPath = ApplicationUtil.SD_PATH.getPath() + "/skydance/timerlist/rgbrgbwrgbm" + "/" + fileName;
			   }else if(m_TypeStr.equals("4102") || m_TypeStr.equals("4103") || m_TypeStr.equals("4104")  || m_TypeStr.equals("4211")  || m_TypeStr.equals("4411")){
				   filPath = ApplicationUtil.SD_PATH.getPath() + "/skydance/timerlist/dim2dim3dim4dimx" + "/" + fileName;
			   }else {
				   filPath = ApplicationUtil.SD_PATH.getPath() + "/skydance/timerlist/dimwwnwwwnwcwrelay" + "/" + fileName;
			       }
		}		
		// null when a "mode" or "loop" fileType meets a type code with no entry, or when fileType
		// ends in none of the three words.
		return filPath;
	}
	
	/**
     * 获取目录路径
     * @param deviceType
     * @param fileType
     * @return
     */
    public static String getDirPath(byte[] deviceType, String fileType) {  //fileType = "mode", 
                                                                               //或者fileType = "loop"
                                                                               //或者fileType = "timer"
        String m_TypeStr = ByteUtil2.bytesToHex(deviceType).substring(0, 4);  //uint16 序列
        // Same table again, returning the folder with a trailing "/" so callers can append a file
        // name directly.
        String filPath = null;
        if(fileType.endsWith("mode")){  //判断mode模式
               if(m_TypeStr.equals("4113")|| m_TypeStr.equals("4114") || m_TypeStr.equals("0113") || m_TypeStr.equals("0114") || m_TypeStr.equals("0115")){
                       filPath = ApplicationUtil.SD_PATH.getPath() + "/skydance/modelist/rgbrgbwrgbwwnw" + "/";
               }else if(m_TypeStr.equals("4231") || m_TypeStr.equals("4431") || m_TypeStr.equals("0231")|| m_TypeStr.equals("0431")){
                       filPath = ApplicationUtil.SD_PATH.getPath() + "/skydance/modelist/rgbm" + "/";
               }else if(m_TypeStr.equals("4102") || m_TypeStr.equals("0102")){  //dim2Dir
                       filPath = ApplicationUtil.SD_PATH.getPath() + "/skydance/modelist/dim2" + "/";
               }else if(m_TypeStr.equals("4103") || m_TypeStr.equals("0103")){   //dim3Dir
                       filPath = ApplicationUtil.SD_PATH.getPath() + "/skydance/modelist/dim3" + "/";
               }else if(m_TypeStr.equals("4104") || m_TypeStr.equals("0104")){    //dim4Dir
                       filPath = ApplicationUtil.SD_PATH.getPath() + "/skydance/modelist/dim4" + "/";
               }else if(m_TypeStr.equals("0105")){  
                       filPath = ApplicationUtil.SD_PATH.getPath() + "/skydance/modelist/dim5" + "/";
               }else if(m_TypeStr.equals("0108")){  
                       filPath = ApplicationUtil.SD_PATH.getPath() + "/skydance/modelist/dim8" + "/";
               }else if(m_TypeStr.equals("010B")){
                       filPath = ApplicationUtil.SD_PATH.getPath() + "/skydance/modelist/dim12" + "/";
               }else if(m_TypeStr.equals("010C")){
                       filPath = ApplicationUtil.SD_PATH.getPath() + "/skydance/modelist/dim16" + "/";
               }else if(m_TypeStr.equals("010D")){
                       filPath = ApplicationUtil.SD_PATH.getPath() + "/skydance/modelist/dim24" + "/";
               }else if(m_TypeStr.equals("4211") || m_TypeStr.equals("4411")){
                       filPath = ApplicationUtil.SD_PATH.getPath() + "/skydance/modelist/dimx" + "/";
               }
        }else if(fileType.endsWith("loop")){     //判断loop模式
               if(m_TypeStr.equals("4113") || m_TypeStr.equals("4114")){
                   filPath = ApplicationUtil.SD_PATH.getPath() + "/skydance/looplist/rgbrgbw" + "/";
               }else if(m_TypeStr.equals("4231") || m_TypeStr.equals("4431")){
                   filPath = ApplicationUtil.SD_PATH.getPath() + "/skydance/looplist/rgbm" + "/";
               }
        }else if(fileType.endsWith("timer")){            //判断timer模式
               if(m_TypeStr.equals("4113") || m_TypeStr.equals("4114") || m_TypeStr.equals("4231") || m_TypeStr.equals("4431")){
                   filPath = ApplicationUtil.SD_PATH.getPath() + "/skydance/timerlist/rgbrgbwrgbm" + "/";
               }else if(m_TypeStr.equals("4102") || m_TypeStr.equals("4103") || m_TypeStr.equals("4104")  || m_TypeStr.equals("4211")  || m_TypeStr.equals("4411")){
                   filPath = ApplicationUtil.SD_PATH.getPath() + "/skydance/timerlist/dim2dim3dim4dimx" + "/";
               }else {
                   filPath = ApplicationUtil.SD_PATH.getPath() + "/skydance/timerlist/dimwwnwwwnwcwrelay" + "/";
                   }
        }       
        // null under the same conditions as getFilePath.
        return filPath;
    }
    
	/**
     * get all files end with ".out"
     * @param fileAbsolutePath
     * @return
     */
    @SuppressLint("DefaultLocale")
	public static List<String> getFileNames(String fileAbsolutePath) {
        // The result is never null; a missing or unreadable folder gives an empty list.
        List<String> filenames = new ArrayList<String>();
        File file = new File(fileAbsolutePath);    
        // listFiles returns null when the path is not a directory or cannot be read, which the
        // null check below turns into an empty result.
        File[] subFile = file.listFiles();
        if(subFile != null){
        int iFileLength = subFile.length;
        if(iFileLength > 0){
        	for (int iFileIndex = 0; iFileIndex < iFileLength; iFileIndex++){
        		// Subdirectories are skipped even if their names end in ".out".
        		if (!subFile[iFileIndex].isFile())
                    continue;
                String filename = subFile[iFileIndex].getName();  // aaaaa.0001.out
                // trim and toLowerCase let names such as "A.OUT" match as well.
                if(!filename.trim().toLowerCase().endsWith(".out")){
                    continue;
                }
                // The cut is at the first dot, not the last: "aaaaa.0001.out" becomes "aaaaa", so
                // two files with the same leading part give duplicate entries.
                int index = filename.indexOf(".");
                filename = filename.substring(0, index);  //去掉后缀名
                filenames.add(filename); 
            }
        }
        }
        return filenames;
    }
	
}
