/*
 * Declares a Java RMI remote interface for a user's cloud drive: uploading bytes under a parent
 * folder, fetching and deleting files by id, creating folders, and looking up a user's e-mail
 * address. Every method can throw RemoteException.
 */
package com.garlevel.wfdesktop.util;

import java.io.IOException;
import java.rmi.Remote;
import java.rmi.RemoteException;

public interface dmzInterface  extends Remote{

	public String uploadFileToGoogleDrive(byte[] fileContentTobyte, String fileName, String mimeType, String parentFolder,String userName, String eMailID) throws IOException, RemoteException;
	public String uploadFileToGoogleDriveTemp(byte[] ufileContentTobyte, String fileName, String mimeType,String parentFolder, String userName, String eMailID) throws IOException, RemoteException;
	public byte[] getFileFromGoogleDrive(String fileID, String userName, String eMailID) throws IOException, RemoteException;
			 
	public void deleteFromDrive(String documentID, String userName) throws RemoteException;			
	public String  createFolder(String folderCategory, String parentID,String userName) throws RemoteException;
			
	public String getEmailAddress(String userName) throws IOException, RemoteException;
	
}
