package com.ibm.jclx.helpers;

import com.ibm.ftt.resources.zos.model.MVSFileResource;

import java.text.MessageFormat;
import java.util.regex.Pattern;

import org.eclipse.core.runtime.IPath;

/**
 * Class to represent a member of a data set on z/OS 
 */
public class ZosFile {
	private String dsn;
	private String member;

	private String cachedString = null;
	private String cachedZosString = null;

	public ZosFile(String dsn, String member) {
		this.dsn = dsn;
		this.member = member;
	}

	public ZosFile(IPath path) {
		// The second-to-last segment is the data set name and the last is member plus extension.
		// For example, ".../HLQ.JCL/MYJOB.jcl" gives dsn HLQ.JCL and member MYJOB.
		this.dsn = path.segment(path.segmentCount() - 2);
		String frag = path.lastSegment();
		String extension = "." + path.getFileExtension();
		this.member = frag.replaceFirst(Pattern.quote(extension) + "$", "");
	}

	public ZosFile(MVSFileResource resource) {
		String path = resource.getAbsolutePath();
		// The absolute path has the form DSN/MEMBER.ext. The text before the first slash is the
		// data set, and the text between it and the last dot after it (or the end) is the member.
		this.dsn = path.substring(0, path.indexOf('/'));
		this.member = path.substring(path.indexOf('/') + 1, path.lastIndexOf('.') > path.indexOf('/') ? path.lastIndexOf('.') : path.length());
	}

	@Override
	public String toString() {
		// Caching is sound because dsn and member never change after construction.
		if (cachedString == null) {
			cachedString = MessageFormat.format("{0}({1})", dsn, member);
		}
		return cachedString;
	}

	/**
	 * For example, dsn A.B and member C give '//A.B(C)', with the quotes included.
	 */
	public String toZosString() {
		if (cachedZosString == null) {
			// doubled quotes are literal quotes in MessageFormat
			cachedZosString = MessageFormat.format("''//{0}({1})''", dsn, member);
		}
		return cachedZosString;
	}

}
