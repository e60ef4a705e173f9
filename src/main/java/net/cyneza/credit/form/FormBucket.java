/*
 * Process-wide store of the current ad forms. It is persisted as an index file of type and id
 * records, while each form keeps its own data in a separate file. getInstance builds the single
 * instance and loads the index on first use, ignoring any failure, so a missing file gives an
 * empty bucket. addForms merges fetched forms, clearStale and clearInvalid prune forms and delete
 * their files, and getBestForm picks one with isBetterThan. load rebuilds every form from its
 * record through create, setId and load.
 */
package net.cyneza.credit.form;

import android.content.Context;
import android.text.TextUtils;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.io.StreamCorruptedException;
import java.util.ArrayList;
import java.util.Iterator;

import net.cyneza.credit.task.CreditManager;

public class FormBucket {

	private static final String TAG = "------------->";

	private ArrayList forms;

	private static FormBucket instance = null;
	/**
	 * Held by addForms, clearStale, clearInvalid, countValid and getBestForm; getInstance locks on
	 * the class instead.
	 */
	private Object lock;

	private FormBucket() {
		forms = new ArrayList();

		lock = new Object();
	}

	public final static synchronized FormBucket getInstance() {
		if (null == instance) {
			instance = new FormBucket();
			try {

				instance.load();
			} catch (Exception e) {
			}
		}

		return instance;
	}

	/**
	 * Returns null for a null record or an unknown type code; if the form's own file cannot be
	 * read, the form keeps default fields except the id.
	 */
	private AdForm toForm(FormRecord formRecord) {

		AdForm form = null;

		if (null == formRecord) {

			return form;
		}

		form = AdForm.create(formRecord.type);

		if (null == form) {

			return form;
		}

		form.setId(formRecord.id);
		form.load();

		return form;
	}

	private boolean contains(AdForm form) {

		Iterator itr = this.forms.iterator();

		while (itr.hasNext()) {
			// Forms are identified by id alone; TextUtils.equals also treats two null ids as
			// equal.
			if (TextUtils.equals(((AdForm) itr.next()).id, form.id)) {

				return true;
			}
		}

		return false;
	}

	private FormRecord toRecord(AdForm form) {

		FormRecord formRecord = new FormRecord();

		formRecord.type = form.getType();
		formRecord.id = form.id;

		return formRecord;
	}

	/**
	 * Copies only showTime, expireTime and lastShowDay from the incoming duplicate onto the stored
	 * form and saves it; showCount and the other stored fields are kept.
	 */
	private void refreshForm(AdForm form) {

		Iterator itr = this.forms.iterator();

		while (itr.hasNext()) {

			AdForm temp = (AdForm) itr.next();

			if (!TextUtils.equals(temp.id, form.id)) {

				continue;// not found
			}

			temp.showTime = form.showTime;
			temp.expireTime = form.expireTime;
			temp.lastShowDay = form.lastShowDay;

			temp.save();

			break;
		}
	}

	private final String getFileName() {

		return "MyFormBucket.dat";
	}

	/**
	 * Skips forms that are not ready, refreshes ones already held, and appends and saves new ones.
	 * Returns true only when at least one form was added and the index was then written.
	 */
	public boolean addForms(ArrayList forms) {

		if (null == forms) {

			return false;
		}

		boolean changed = false;

		synchronized (lock) {
			Iterator itr = forms.iterator();

			AdForm temp;

			while (itr.hasNext()) {

				temp = (AdForm) itr.next();

				if (!temp.isReady()) {

					continue;
				}

				if (this.contains(temp)) {

					refreshForm(temp);
				} else {

					this.forms.add(temp);

					try {

						temp.save();

						if (!changed) {
							changed = true;
						}
					} catch (Exception e) {

						e.printStackTrace();

						this.forms.remove(temp);
					}
				}
			}

			try {

				this.save();
			} catch (Exception e) {

				e.printStackTrace();

				// The added forms stay in memory even though false is returned.
				return changed = false;
			}
		}

		return changed;
	}

	/**
	 * Returns the internal list itself, so changes made by the caller change the bucket.
	 */
	public ArrayList getForms() {

		return this.forms;
	}

	public void clearStale() {

		synchronized (lock) {
			boolean changed = false;

			AdForm form;

			// Walking backwards keeps remove(index) from shifting elements not yet visited.
			for (int index = this.forms.size() - 1; index >= 0; --index) {

				form = (AdForm) forms.get(index);

				if (!form.isExpired()) {

					continue;
				}

				form.deleteResources();

				this.forms.remove(index);

				changed = true;
			}

			if (changed) {

				try {

					this.save();
				} catch (Exception e) {

					e.printStackTrace();
				}
			}
		}

	}

	/**
	 * Same pass as clearStale, but removes forms whose isReady is false, such as an image form
	 * whose banner file has gone.
	 */
	public void clearInvalid() {

		synchronized (lock) {

			boolean changed = false;

			AdForm form;

			if (null == forms || 0 >= forms.size()) {
				return;
			}

			for (int index = this.forms.size() - 1; index >= 0; --index) {

				form = (AdForm) forms.get(index);

				if (form.isReady()) {

					continue;
				}

				form.deleteResources();

				this.forms.remove(index);

				changed = true;
			}

			if (changed) {

				try {

					this.save();
				} catch (Exception e) {

					e.printStackTrace();
				}
			}
		}
	}

	public int countValid() {

		synchronized (lock) {
			int result = 0;

			Iterator itr = forms.iterator();
			AdForm temp;

			while (itr.hasNext()) {

				temp = (AdForm) itr.next();

				if (!temp.isExpired() && temp.isReady()) {

					++result;
				}
			}

			return result;
		}
	}

	/**
	 * A later form replaces the current best only when the best does not beat it, so on a full tie
	 * the earlier form stays. E.g. a best with lastShowDay 5 against one with -1: the best loses
	 * and is replaced.
	 */
	public AdForm getBestForm() {

		AdForm bestForm = null;

		synchronized (lock) {
			Iterator itr = forms.iterator();

			AdForm temp;

			while (itr.hasNext()) {

				temp = (AdForm) itr.next();

				// an expired form is never shown, even one that clearStale has not removed yet
				if (!temp.isReady() || temp.isExpired()) {
					continue;
				}

				if (null == bestForm) {

					bestForm = temp;

					continue;
				}

				if (!bestForm.isBetterThan(temp)) {

					bestForm = temp;
				}
			}
		}

		return bestForm;
	}

	/**
	 * File layout is an int count followed by that many records, with null entries skipped.
	 * Checked exceptions leave through rethrow although load declares none, and getInstance's
	 * catch absorbs them.
	 */
	public void load() {

		try {
			forms.clear();

			AdForm form;

			try {

				String fileName = getFileName();

				FileInputStream fis = CreditManager.getInstance()
						.getAppContext().openFileInput(fileName);
				try {
					ObjectInputStream objectInput = new ObjectInputStream(fis);

					int size = objectInput.readInt();

					FormRecord formRecord;

					for (int i = 0; i < size; i++) {

						formRecord = (FormRecord) objectInput.readObject();

						if (null == formRecord) {

							continue;
						}

						form = this.toForm(formRecord);

						if (null != form) {
							this.forms.add(form);
						}
					}

					objectInput.close();
				} finally {
					fis.close();
				}
			} catch (FileNotFoundException e) {
				throw e;
			} catch (StreamCorruptedException e) {
				e.printStackTrace();

				throw e;
			} catch (IOException e) {
				e.printStackTrace();

				throw e;
			}
		} catch (Throwable t) {

			throw rethrow(t);
		}
	}

	public void save() throws IOException {

		String fileName = getFileName();

		try {

			FileOutputStream fos = CreditManager.getInstance()
					.getAppContext().openFileOutput(fileName,
							Context.MODE_PRIVATE);
			try {
				ObjectOutputStream objectOut = new ObjectOutputStream(fos);

				objectOut.writeInt(this.forms.size());

				FormRecord formRecord = null;

				for (int i = 0; i < this.forms.size(); ++i) {

					formRecord = this.toRecord((AdForm) forms.get(i));

					// Writing null for a non-serializable record keeps the entry count equal to
					// the size written first, which the read loop in load depends on.
					if (formRecord instanceof Serializable) {
						objectOut.writeObject(formRecord);
					} else {
						objectOut.writeObject(null);
					}
				}

				objectOut.flush();
				objectOut.close();
			} finally {
				fos.close();
			}

		} catch (IOException e) {

			e.printStackTrace();

			throw e;
		}
	}

	// rethrows a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
