/*
 * Decides which files a Swing file chooser lists by comparing each file's lowercased extension
 * with one filter string, and returns a fixed description for the filter.
 */
package fentavan.editor.util;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * A simple way to create a file filter.
 */
public class SimpleFileFilter extends FileFilter {
	@Override
	public boolean accept(File f) {
		String s= null;
		
		String name= f.getName();		
		int i= name.lastIndexOf('.');
		// A dot at index 0 (".profile") or at the end ("a.") gives no extension, so such a file
		// passes only if it is a directory or the filter string is null.
		if ((i > 0) && (i < name.length()-1)) {
			s= name.substring(i+1).toLowerCase();
		}
		// The extension need only occur inside the filter string, so "item" is found in
		// ".icat|.item".
		return (filterString == null) || (s != null && filterString.indexOf(s) > -1) || (f.isDirectory());
	}
	
	@Override
	public String getDescription() {
		return filterDescription;
	}
	
	//--> Construction
	public SimpleFileFilter(String filterString, String filterDescription) {
		this.filterString= filterString;
		this.filterDescription= filterDescription;
	}
	
	//--> Data, internal
	private final String filterString;
	private final String filterDescription;
	
}
