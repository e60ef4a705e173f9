package net.cyneza.credit.form;

import java.io.Serializable;

/**
 * The (type, id) pair FormBucket stores for each form; the form itself is in its own file.
 */
public class FormRecord implements Serializable {

	private static final long serialVersionUID = 1;

	public int type;

	public String id;
}
