/* Stand-in for the host IDE's physical z/OS resource: a data set or member in a connection's folder. */
package com.ibm.ftt.resources.zos.zosphysical;

import java.io.File;

import org.eclipse.rse.core.subsystems.ISubSystem;

public class ZOSResource {
	private final ISubSystem subSystem;
	private final File file;

	/**
	 * A data set is a folder of the connection's folder, and a member a .jcl file in it.
	 */
	public ZOSResource(ISubSystem subSystem, File file) {
		this.subSystem = subSystem;
		this.file = file;
	}

	public ISubSystem getSubSystem() {
		return subSystem;
	}

	public File getFile() {
		return file;
	}
}
