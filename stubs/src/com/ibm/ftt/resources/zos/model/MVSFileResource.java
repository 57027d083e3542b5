/* Stand-in for the host IDE's MVS member, as the remote systems view shows it. */
package com.ibm.ftt.resources.zos.model;

import com.ibm.ftt.resources.zos.zosphysical.ZOSResource;

import org.eclipse.rse.core.subsystems.ISubSystem;

public class MVSFileResource {
	private final ZOSResource resource;

	public MVSFileResource(ZOSResource resource) {
		this.resource = resource;
	}

	public ISubSystem getSubSystem() {
		return resource.getSubSystem();
	}

	/**
	 * DSN/MEMBER.jcl
	 */
	public String getAbsolutePath() {
		return resource.getFile().getParentFile().getName() + "/" + resource.getFile().getName(); //$NON-NLS-1$
	}

	public ZOSResource getZOSResource() {
		return resource;
	}
}
