package fr.rallarex.timesquare.ccsl.simple;

import java.io.File;
import java.util.HashMap;

/**
 * Abstract implementation for the {@link IUtility} interface.
 */
public abstract class AUtility implements IUtility {

	/**
	 * hash table of named parameters.
	 */
	private HashMap<String, Object> params = null;

	@Override
	public void setParam(String name, Object value) {
		// Created on first use; a repeated name replaces the earlier value.
		if (params == null)
			params = new HashMap<>();
		params.put(name, value);
	}

	/**
	 * Create a folder with name <b>defaut</b> if no name was specified. If the
	 * parameter <i>folderName</i> is defined, the name is obtained through this
	 * parameter.<br>
	 * If the parameter <i>folder</i> was defined and associated to a
	 * {@link File}, then this file is directly used. In fine, the folder is
	 * created if it does not exist yet and returned.
	 * 
	 * @param defaut the folder name used when no parameter defines it
	 * @return a folder, that may be newly created.
	 */
	public File createFolder(String defaut) {
		Object folder = getParam("folder");

		File f;
		// A "folder" parameter takes precedence over "folderName".
		if (folder == null) {
			String folderName = getStringParam("folderName", defaut);
			f = new File(folderName);
		} else {
			f = (File) folder;
		}

		// mkdir creates only the last path element, so its parent must already exist.
		if (!f.exists())
			f.mkdir();
		return f;
	}

	protected boolean getBooleanParam(String name, boolean defaut) {
		// containsKey means a name set to null counts as present; the stored value must be a
		// Boolean.
		if (params != null && params.containsKey(name))
			return (boolean) params.get(name);
		else
			return defaut;
	}

	protected int getIntParam(String name, int defaut) {
		if (params != null && params.containsKey(name))
			return (int) params.get(name);
		else
			return defaut;
	}

	protected String getStringParam(String name, String defaut) {
		// Any stored type is accepted because toString is applied, so an Integer 3 yields "3".
		if (params != null && params.containsKey(name))
			return params.get(name).toString();
		else
			return defaut;
	}
	
	protected Object getParam(String name) {
		if (params == null)
			return null;
		return params.get(name);
	}
}
