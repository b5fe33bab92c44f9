package com.belravel.common.android.util;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;

public class FileSystemUtils {

    /** Get a content Uri for a file for saving an image or video */
	public static Uri getOutputMediaFileUri(Context context, String relative_directory_path, String relative_file_path) {
        // The authority must match a FileProvider declared in the manifest as the package name
        // plus ".fileprovider". Returns null when getOutputMediaFile gives no file.
        File mediaFile = getOutputMediaFile(context, relative_directory_path, relative_file_path);
        if (mediaFile == null) {
            return null;
        }
        return FileProvider.getUriForFile(context,
                context.getApplicationContext().getPackageName() + ".fileprovider",
                mediaFile);
    }

	public static File getOutputMediaFile(Context context, String relative_directory_path, String relative_file_path) {
	    
		// To be safe, you should check that the SDCard is mounted
		// using Environment.getExternalStorageState() before doing this.

		File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(
			      Environment.DIRECTORY_PICTURES), relative_directory_path);
	
	    // Create the storage directory if it does not exist
	    if (! mediaStorageDir.exists()){
	        // Returns null when the directory cannot be created, for example when storage is
	        // unavailable or permission is missing.
	        if (! mediaStorageDir.mkdirs()){
	            return null;
	        }
	    }
	
	    // The file itself is not created here; only its path is returned.
	    File mediaFile = new File(mediaStorageDir, relative_file_path);
		
	    return mediaFile;
	}
	
	public static Uri getApplicationFileDirectoryUri(Context c, String d){
		return Uri.fromFile(getApplicationFileDirectory(c,d));
	}


    /** Get (creating if needed) a private application directory */
	public static File getApplicationFileDirectory(Context context, String name) {
		
		// Android creates the directory if it is missing; the name given is stored with an "app_"
		// prefix.
		return context.getDir(name,Context.MODE_PRIVATE);
	
	}
	
	/**
	 * Creates a byte array from a file
	 */
	public static byte[] bytesFromFile(String filepath) {
		File f= new File(filepath);
		
		FileInputStream fs;
		try {
			
			fs=new FileInputStream(f);
			
		} catch (FileNotFoundException e) {
			// A missing or unreadable file gives null.
			return null;
		}
		
		//Read in the file, one buffer's worth at a time
		ArrayList<byte []> arrays=new ArrayList<byte []>();
		ArrayList<Integer> lengths=new ArrayList<Integer>();
		int total_read=0;
		int bytes_read=0;
		byte[] buffer;
		
		do {
		
			try {
	
				buffer=new byte[2048];
				// An IOException closes the stream and gives null; otherwise the stream is
				// closed once the whole file has been read.
				bytes_read=fs.read(buffer);
				
				if(bytes_read>=0) {
					
					lengths.add(bytes_read);
					total_read+=bytes_read;
				
					arrays.add(buffer);
				}
				
			} catch(IOException e) {
				e.printStackTrace();
				try {
					fs.close();
				} catch (IOException closeError) {
					closeError.printStackTrace();
				}
				return null;
			}
			
		} while(bytes_read>=0);
		
		try {
			fs.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		//Create an array of bytes to hold all of the information that has been collected
		byte [] all_info=new byte[total_read];
		
		//put all the arrays into the proper array
		int current_location=0;
		for(int i=0;i<arrays.size();i++) {
			
			int current_len=lengths.get(i);
			byte[] current_buffer=arrays.get(i);
			
			// Copies only the bytes actually read from each 2048-byte buffer, because reads may
			// return fewer than 2048.
			for(int j=0;current_location<total_read && j<current_len;current_location++,j++) {
				all_info[current_location]=current_buffer[j];
			}
			
		}
		
		return all_info;
	}


}
