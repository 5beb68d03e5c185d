package com.example.doctorappdemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.doctorapp.dao.CommonDao;
import com.norroro.mm.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * Shared test support: the backend stand-in (one per JVM), waiting for the app, and the steps the
 * tests share (logging in, following started screens, lists, toasts, pictures, the media store).
 */
public final class TestSupport {

	private TestSupport() {
	}

	/**
	 * Starts the stand-in once per JVM (loaded by the system class loader, so every Robolectric
	 * sandbox reaches the same server), points doctorapp.server at it and reloads its sample data.
	 */
	public static String server() {
		String base = (String) call("start", 0);
		System.setProperty("doctorapp.server", base);
		call("reset");
		return base;
	}

	/** The check code the stand-in last sent to a phone. */
	public static String checkCode(String mobile) {
		return (String) call("checkCode", mobile);
	}

	/** Runs the main looper until the condition holds; fails after about 15 s. */
	public static void waitFor(BooleanSupplier what) {
		for (int i = 0; i < 750; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (what.getAsBoolean()) {
				return;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		throw new AssertionError("condition not met within 15 s");
	}

	/** Fails while a thread of the screen's is still kept in a message loop after its work is done. */
	static void assertNoWorkerLooping(Class<?> screen) {
		for (Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet()) {
			boolean loops = false;
			boolean app = false;
			for (StackTraceElement f : t.getValue()) {
				loops |= f.getClassName().equals("android.os.Looper") && f.getMethodName().equals("loop");
				app |= f.getClassName().startsWith(screen.getName());
			}
			assertFalse(t.getKey().getName() + " loops on", loops && app);
		}
	}

	/** The stand-in's class, as the system class loader has it. */
	static Class<?> stubServer() throws ClassNotFoundException {
		return Class.forName("stubserver.StubServer", true, ClassLoader.getSystemClassLoader());
	}

	private static Object call(String name, Object... args) {
		try {
			for (Method m : stubServer().getMethods()) {
				if (m.getName().equals(name) && m.getParameterCount() == args.length) {
					return m.invoke(null, args);
				}
			}
			throw new NoSuchMethodException(name);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException("stub server: " + name, e);
		}
	}

	static LinkedHashMap<String, String> map(String... kv) {
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		for (int i = 0; i < kv.length; i += 2) {
			map.put(kv[i], kv[i + 1]);
		}
		return map;
	}

	/** What the stand-in answers to an operation of doctor.asmx. */
	static String doctor(String op, String... kv) {
		return CommonDao.soapRequest(op, map(kv), app(), "");
	}

	static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	// ---- logging in

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** Opens the login screen, types the mobile and the password and taps login. */
	static LoginActivity tapLogin(String mobile, String password) {
		LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
		type(login, R.id.etAccountNumber, mobile);
		type(login, R.id.etPassword, password);
		login.findViewById(R.id.butLogin).performClick();
		return login;
	}

	/** Logs in and follows the login screen to the main screen. */
	static MainActivity loginAs(String mobile, String password) {
		return await(tapLogin(mobile, password), MainActivity.class);
	}

	/** The main screen, set up from the intent the login screen starts, once it has started one. */
	static MainActivity mainAfter(LoginActivity login) {
		waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
		return Robolectric.buildActivity(MainActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
	}

	/** Logs in through the login screen and waits until it has handed over to the main screen. */
	static void login(String mobile, String password) {
		LoginActivity login = tapLogin(mobile, password);
		waitFor(login::isFinishing);
		while (shadowOf(app()).getNextStartedActivity() != null) {
			// the main screen the login opened; each test starts its own
		}
	}

	/** The main screen once its right menu holds the first page of messages. */
	static MainActivity main() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
		waitFor(() -> ((ListView) main.findViewById(R.id.lvMyMessages)).getAdapter() != null);
		return main;
	}

	// ---- started screens

	/** The intent the screen started next; it must open the given screen. */
	static Intent next(Activity from, Class<?> type) {
		Intent next = shadowOf(from).getNextStartedActivity();
		assertNotNull(next);
		assertEquals(type.getName(), next.getComponent().getClassName());
		return next;
	}

	static <T extends Activity> ActivityController<T> controller(Activity from, Class<T> type) {
		return Robolectric.buildActivity(type, next(from, type));
	}

	/** Sets up the screen that from has started, which must be of the given type. */
	static <T extends Activity> T follow(Activity from, Class<T> type) {
		return controller(from, type).setup().get();
	}

	/** As follow, once from has started a screen. */
	static <T extends Activity> T await(Activity from, Class<T> type) {
		waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
		return follow(from, type);
	}

	// ---- views and lists

	/** The text of a view in an activity, a dialog or a view. */
	static String text(Object in, int id) {
		View v = in instanceof Activity ? ((Activity) in).findViewById(id) : in instanceof Dialog ? ((Dialog) in).findViewById(id) : ((View) in).findViewById(id);
		return ((TextView) v).getText().toString();
	}

	/** The number of rows in a list's adapter, -1 while it has none. */
	static int count(Activity a, int list) {
		AdapterView<?> v = a.findViewById(list);
		return v.getAdapter() == null ? -1 : v.getAdapter().getCount();
	}

	/** Row i as the list's adapter draws it. */
	static View row(Activity a, int list, int i) {
		AdapterView<?> v = a.findViewById(list);
		return v.getAdapter().getView(i, null, v);
	}

	static int rows(ListView list) {
		return list.getCount() - list.getHeaderViewsCount();
	}

	/** The view of row i (headers counted) once the list has laid it out. */
	static View row(ListView list, int i) {
		waitFor(() -> list.getChildCount() > i - list.getFirstVisiblePosition());
		return list.getChildAt(i - list.getFirstVisiblePosition());
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	static void waitForToast(String text) {
		waitFor(() -> text.equals(toast()));
	}

	// ---- pictures

	/** A picture of one colour written where a camera or a gallery would leave it. */
	static File picture(File file, int width, int height, int color) throws IOException {
		file.getParentFile().mkdirs();
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		return file;
	}

	/**
	 * The device's media store, the host's part: scanned files (the camera's output) get content
	 * addresses, and a query (a gallery pick) gives their path as _data.
	 */
	public static class Media extends ContentProvider {
		static final List<String> paths = new ArrayList<String>();

		static Uri add(String path) {
			paths.add(path);
			return Uri.parse("content://media/external/images/media/" + paths.size());
		}

		static File file(Uri uri) {
			return new File(paths.get(Integer.parseInt(uri.getLastPathSegment()) - 1));
		}

		@Override
		public boolean onCreate() {
			paths.clear();
			return true;
		}

		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, add(arg));
			return out;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
			cursor.addRow(new Object[] { file(uri).getPath() });
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			return "image/jpeg";
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			throw new UnsupportedOperationException();
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			throw new UnsupportedOperationException();
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			throw new UnsupportedOperationException();
		}
	}
}
