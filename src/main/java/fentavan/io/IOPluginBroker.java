package fentavan.io;

import java.io.File;

public class IOPluginBroker extends IOPluginBrokerBase {

	/**
	 * Loading a class runs its static block, and that registers its handler.
	 */
	public void loadPlugins() {
		// Load all internally known plugins:
		try {
			Class.forName("fentavan.io.IcatIO");
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		
		// Load all plugins from local drive
		try {
			String[] files= new File("plugins/fentavan/io").list();
			
			if (files==null) {
				System.err.println("Found no plugins to load.");
			}
			else {
				for (int i=0; i<files.length; i++) {
					// The class name is the part before the first dot, so "IcatIO.class" gives
					// "IcatIO". A name without a dot is taken whole.
					int dot= files[i].indexOf('.');
					String s= dot<0 ? files[i] : files[i].substring(0,dot);
					System.err.println("Loding plugin: "+s);
				
					try {
						Class.forName("fentavan.io."+s);
					}
					catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

}
