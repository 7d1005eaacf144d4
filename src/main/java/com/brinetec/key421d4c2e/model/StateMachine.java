/*
 * Turns action strings and screen ids from the app's Config model into Android navigation: opening
 * screens, dialogs, external apps, media capture, payment, login and exit. browse parses an action
 * string into ActionParams and hands it, by type, to one handler; most handlers resolve their
 * parameters against an optional MediaSource and then start an Intent. browseScreen looks up a
 * State and starts the activity that matches its StateType, setting the browsing flag so that
 * further screen requests are dropped until onNotificationStart reports that a screen has started.
 * Capture and picker handlers start activities under fixed request codes, and onActivityResult
 * matches those codes; cameraImageUri and videoImageUri carry the MediaStore entry from launch to
 * result. The exit state id is kept in SharedPreferences and decides whether back, or the goback
 * action, closes one screen or ends the app.
 */
package com.brinetec.key421d4c2e.model;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.MimeTypeMap;
import android.webkit.ValueCallback;
import android.widget.Toast;

import com.agimind.widget.SlideHolder;
import com.brinetec.key421d4c2e.MyeAppMainActivity;
import com.brinetec.key421d4c2e.R;
import com.brinetec.key421d4c2e.activities.BlockedApplicationActivity;
import com.brinetec.key421d4c2e.activities.ContactActivity;
import com.brinetec.key421d4c2e.activities.DynamicListActivity;
import com.brinetec.key421d4c2e.activities.FreeLayoutActivity;
import com.brinetec.key421d4c2e.activities.MediaStreamActivity;
import com.brinetec.key421d4c2e.activities.PhonebookActivity;
import com.brinetec.key421d4c2e.activities.RSSStreamActivity;
import com.brinetec.key421d4c2e.activities.SelectItemActivity;
import com.brinetec.key421d4c2e.activities.ShowHTMLActivity;
import com.brinetec.key421d4c2e.activities.TableEntriesActivity;
import com.brinetec.key421d4c2e.controls.panels.Control;
import com.brinetec.key421d4c2e.payment.OneShotLauncher;
import com.brinetec.key421d4c2e.payment.OneShotRequest;
import com.brinetec.key421d4c2e.social.SocialShare;

import java.io.File;

/**
 * Holds the navigation flags, pending media Uris and back-press timing that the handlers below
 * share between a launch and its later callback.
 */
public class StateMachine {

	/**
	 * Time in milliseconds of the back press that last showed the exit toast; starting at 0 means
	 * the first press always exceeds the timeout and only shows the toast.
	 */
	private long lastBackPressTime = 0;
	/**
	 * Window for the second back press on the exit screen: with a first press at 10000 ms, a press
	 * at 12500 ms (difference 2500, within 3000) exits, while one at 13500 ms (difference 3500)
	 * shows the toast again and restarts the window.
	 */
	private final long exitTimeoutMs = 3000;// 3 sec
	/**
	 * Raised by onNotificationStart and lowered by onNotificationStop, so it counts screens that
	 * reported a start without a matching stop.
	 */
	int pendingNotifications;
	/**
	 * Set to true by terminate and read back by isExiting; no code here sets it back to false.
	 */
	boolean exiting;
	/**
	 * Three slots, filled with empty strings by the constructor.
	 */
	String stateArgs[];
	boolean launchPending;
	/**
	 * Source of the init state, of getState lookups in browseScreen and of the states list that
	 * clearState edits.
	 */
	Config appModel;

	/**
	 * Static, so the toast shown by one back press can still be cancelled by the next press just
	 * before exiting.
	 */
	private static Toast exitToast = null;

	/**
	 * Last make-call state browsed; browseScreen stores it before showing the confirmation.
	 */
	MakeCallState makeCallState;
	/**
	 * Last send-SMS state browsed; the dialog's Send listener reads this field when tapped, so it
	 * uses whichever SMS state was stored most recently.
	 */
	SendSmsState sendSmsState;
	/**
	 * True from the moment a screen activity is launched until onNotificationStart; while it is
	 * set, browseScreen returns early, so a second request made before the first screen starts is
	 * dropped.
	 */
	private boolean browsing;

	/**
	 * Receives the chosen Uri in onActivityResult for request code 11141121 and is then set to
	 * null, so it is called at most once per assignment.
	 */
	private ValueCallback<Uri> fileChooserCallback = null;
	/**
	 * MediaStore row created before a camera launch so the camera writes into it; onActivityResult
	 * reads it, and deletes the row when the capture is cancelled or cannot be saved.
	 */
	private Uri cameraImageUri = null;
	/**
	 * Same role as cameraImageUri, but for the video recorder and request code 4100.
	 */
	private Uri videoImageUri = null;

	/**
	 * Every flag starts cleared and all three stateArgs slots hold empty strings, so reads never
	 * see null.
	 */
	public StateMachine(Config model) {
		Log.v("AppForge", "State machine is being created");
		appModel = model;
		pendingNotifications = 0;
		exiting = false;
		stateArgs = new String[3];
		for (int i = 0; i < 3; i++)
			stateArgs[i] = "";
		launchPending = false;
		browsing = false;
	}

	// ///////////////////////////////////////////////////////////////////////////////////
	// ////// INITIALIZATION AND TERMINATION
	// ///////////////////////////////////////////////////////////////////////////////////

	public void start(Activity activity) {
		// The application object must be a GlobalState, or this cast throws.
		GlobalState gs = (GlobalState) activity.getApplication();
		// Check initial state
		if (appModel.init == null || appModel.init.stateId.equals("")) {
			// No initial state defined
			System.err
					.println("Init state is not defined. The application cannot run.");
			// With no init state nothing can be shown, so the launching activity closes at once.
			activity.finish();
		} else {
			// Set before the access check, so it is true even when the blocked screen is shown
			// instead.
			gs.started = true;
			// Check that the application may run
			if (AccessChecker.isAllowed(activity)) {
				// Runs before the first screen is requested.
				StartupHandler.onAppStart(activity);
				Log.v("AppForge", "App start: launching screen "
						+ appModel.init.stateId);
				// The start screen is the exit screen
				setExitState(activity, appModel.init.stateId);
				// The init id is wrapped in a state action string and sent through the same
				// dispatcher as any other navigation, so it takes the browseScreen path.
				browse(activity, "state:" + appModel.init.stateId, null, null, null);
				launchPending = false;
			} else {
				Intent resultIntent = new Intent(activity,
						BlockedApplicationActivity.class);
				Log.v("App Forge", "Showing blocked application intent");
				activity.startActivity(resultIntent);
			}
			// The launching activity finishes in both branches, once the first screen or the
			// blocked screen has been started.
			activity.finish();
		}
	}

	/**
	 * Order matters: the running activities are told to close and the shared state is reset before
	 * the main activity is started again.
	 */
	public void restart(Activity activity) {
		System.out.println("Exiting existing state machine activities");
		terminate(activity, true);
		AppUtils.resetState();
		System.out.println("Launching main activity (restarting)");
		Intent intent = new Intent(activity, MyeAppMainActivity.class);
		activity.startActivity(intent);
	}

	// //////////////////////////////////////////////////////////////////////
	// BROWSING
	// //////////////////////////////////////////////////////////////////////

	public void browse(Context context, String action,
			AttachedState attachedState, MediaSource localDSObj,
			State currentState) {
		// Passes a null source control, so sendform and openfile fall back to searching from the
		// screen's root control.
		browse(context, action, attachedState, localDSObj, currentState, null);
	}

	public void browse(Context context, String actionString,
			AttachedState attachedState, MediaSource localDSObj,
			State currentState, Control sourceControl) {
		// A null type from the parser means the string had no usable format; this is checked first
		// so equals is never called on null.
		ActionParams action = new ActionParams(actionString);
		try {
			if (action.getType() == null)
				Log.e("AppForge",
						"browse() failure because of invalid action format.");
			else if (action.getType().equals("state"))
				browseState(context, action, localDSObj);
			else if (action.getType().equals("openslidemenu"))
				openSlideMenu(context, action);
			else if (action.getType().equals("goback"))
				goBack(context, action, attachedState, currentState);
			else if (action.getType().equals("exitapp"))
				exitAppAction(context, action, attachedState);
			else if (action.getType().equals("sendform"))
				sendForm(context, action, attachedState, sourceControl);
			else if (action.getType().equals("selectfile"))
				selectFile(context, action, attachedState);
			else if (action.getType().equals("openfile"))
				openFile(context, action, attachedState, sourceControl);
			else if (action.getType().equals("dlfile"))
				downloadFile(context, action, attachedState, localDSObj);
			else if (action.getType().equals("share")
					|| action.getType().equals("like"))
				shareOrLike(context, action, attachedState, localDSObj);
			else if (action.getType().equals("openurl"))
				openUrl(context, action, attachedState, localDSObj);
			else if (action.getType().equals("showmap"))
				showMap(context, action, attachedState, localDSObj);
			else if (action.getType().equals("makecall"))
				makeCall(context, action, attachedState, localDSObj);
			else if (action.getType().equals("sendsms"))
				sendSms(context, action, attachedState, localDSObj);
			else if (action.getType().equals("sendemail"))
				sendEmail(context, action, attachedState, localDSObj);
			else if (action.getType().equals("playsound"))
				playSound(context, action, attachedState);
			else if (action.getType().equals("stopsound"))
				stopSound(context, action, attachedState);
			else if (action.getType().equals("openvoicerec"))
				openVoiceRecorder(context, action, attachedState);
			else if (action.getType().equals("opencamera"))
				openCamera(context, action, attachedState);
			else if (action.getType().equals("openvideorecorder"))
				openVideoRecorder(context, action, attachedState);
			else if (action.getType().equals("paypalpayment"))
				payPalPayment(context, action, attachedState, localDSObj);
			else if (action.getType().equals("login"))
				login(context, action, attachedState, localDSObj);
			else
				Log.e("App Forge",
						"State machine browse(): unsupported action "
								+ actionString);
		} catch (ActivityNotFoundException e) {
			// Only this exception is caught: a handler whose Intent has no receiving app is logged
			// instead of crashing the caller, while other exceptions propagate.
			e.printStackTrace();
			Log.e("App Forge",
					"State machine browse(): no activity found to handle action.");
		}
	}

	public void browseState(Context context, ActionParams action,
			MediaSource localDSObj) {
		// Parameter 0 of a state action is the target state id.
		String stateId = action.getParam(0);
		browseScreen(context, stateId, action, localDSObj);
	}

	public void browseScreen(Context context, String stateId, ActionParams action,
			MediaSource localDSObj) {

		// The cast requires an Activity, because screens are started with startActivityForResult.
		Activity activity = (Activity) context;
		System.err.println("browseScreen stateToGo=" + stateId
				+ " action=" + action + " localDSObj=" + localDSObj);
		if (localDSObj != null) {
			// The data source may rewrite the id, for example taking it from the item the user
			// tapped, before the state is looked up.
			stateId = localDSObj.resolve(context, stateId);
		}
		System.err.println("browseScreen AFTER stateToGo=" + stateId);

		// Get the state
		State stateToGo = appModel.getState(context, stateId);
		// An unknown id returns before browsing is set, so a bad action never blocks later
		// navigation.
		if (stateToGo == null) {
			Log.e("AppForge", "Unable to browse state " + stateId
					+ ": state not found");
			return;
		}

		// Checked after the lookup but before tracking, so a dropped request is not recorded by
		// StateTracker.
		if (browsing)
			return;// Can't browse

		// Keep track
		StateTracker.track(context, stateId);

		// Each screen type below follows one pattern: set browsing, put the state id and the
		// action extras on the Intent, and start the matching activity with request code 0;
		// display-text states start nothing and leave browsing unset.
		if (stateToGo.type == StateType.STATE_SELECT_ITEM) {
			browsing = true;
			Intent resultIntent = new Intent(context, SelectItemActivity.class);
			resultIntent.putExtra("stateid", stateId);
			ActivityLauncher.putActionExtras(activity, resultIntent, action);
			System.out.println("Browsing state " + stateId + " type STATE_SELECT_ITEM");
			// Request code 0 has no case in onActivityResult and falls to its default branch.
			activity.startActivityForResult(resultIntent, 0);
		} else if (stateToGo.type == StateType.STATE_DISPLAY_TEXT) {
			// Nothing to show
		} else if (stateToGo.type == StateType.STATE_CONTACT) {
			browsing = true;
			Intent resultIntent = new Intent(context, ContactActivity.class);
			resultIntent.putExtra("stateid", stateId);
			ActivityLauncher.putActionExtras(activity, resultIntent, action);
			System.out.println("Browsing state " + stateId + " type STATE_CONTACT");
			activity.startActivityForResult(resultIntent, 0);
		} else if (stateToGo.type == StateType.STATE_RSS_STREAM) {
			browsing = true;
			Intent resultIntent = new Intent(context, RSSStreamActivity.class);
			resultIntent.putExtra("stateid", stateId);
			ActivityLauncher.putActionExtras(activity, resultIntent, action);
			System.out.println("Browsing state " + stateId + " type STATE_RSS_STREAM");
			activity.startActivityForResult(resultIntent, 0);
		} else if (stateToGo.type == StateType.STATE_MEDIA_STREAM) {
			browsing = true;
			Intent resultIntent = new Intent(context,
					MediaStreamActivity.class);
			resultIntent.putExtra("stateid", stateId);
			ActivityLauncher.putActionExtras(activity, resultIntent, action);
			System.out.println("Browsing state " + stateId + " type STATE_MEDIA_STREAM");
			activity.startActivityForResult(resultIntent, 0);
		} else if (stateToGo.type == StateType.STATE_SHOW_HTML) {
			browsing = true;
			Intent resultIntent = new Intent(context, ShowHTMLActivity.class);
			resultIntent.putExtra("stateid", stateId);
			ActivityLauncher.putActionExtras(activity, resultIntent, action);
			System.out.println("Browsing state " + stateId + " type STATE_SHOW_HTML");
			activity.startActivityForResult(resultIntent, 0);
		} else if (stateToGo.type == StateType.STATE_TABLE_ENTRIES) {
			browsing = true;
			Intent resultIntent = new Intent(context,
					TableEntriesActivity.class);
			resultIntent.putExtra("stateid", stateId);
			ActivityLauncher.putActionExtras(activity, resultIntent, action);
			System.out.println("Browsing state " + stateId + " type STATE_TABLE_ENTRIES");
			activity.startActivityForResult(resultIntent, 0);
		} else if (stateToGo.type == StateType.STATE_FREE_LAYOUT) {
			browsing = true;
			Intent resultIntent = new Intent(context, FreeLayoutActivity.class);
			resultIntent.putExtra("stateid", stateId);
			ActivityLauncher.putActionExtras(activity, resultIntent, action);
			System.out.println("Browsing state " + stateId + " type STATE_FREE_LAYOUT");
			activity.startActivityForResult(resultIntent, 0);
		} else if (stateToGo.type == StateType.STATE_DYNAMIC_LIST) {
			browsing = true;
			Intent resultIntent = new Intent(context,
					DynamicListActivity.class);
			resultIntent.putExtra("stateid", stateId);
			ActivityLauncher.putActionExtras(activity, resultIntent, action);
			System.out.println("Browsing state " + stateId + " type STATE_DYNAMIC_LIST");
			activity.startActivityForResult(resultIntent, 0);
		} else if (stateToGo.type == StateType.STATE_PHONEBOOK) {
			browsing = true;
			Intent resultIntent = new Intent(context, PhonebookActivity.class);
			resultIntent.putExtra("stateid", stateId);
			ActivityLauncher.putActionExtras(activity, resultIntent, action);
			System.out.println("Browsing state " + stateId + " type STATE_PHONEBOOK");
			activity.startActivityForResult(resultIntent, 0);
		} else if (stateToGo.type == StateType.STATE_MAKE_CALL) {
			// Call, SMS, URL and email states start no screen of their own, so they leave browsing
			// unset; otherwise no onNotificationStart would arrive to clear it.
			makeCallState = (MakeCallState) stateToGo;
			confirmCall(context, makeCallState.number);
		} else if (stateToGo.type == StateType.STATE_SEND_SMS) {
			sendSmsState = (SendSmsState) stateToGo;
			// The number is shown in the message, and the SMS app opens only after the user taps
			// Send.
			new AlertDialog.Builder(context)
					.setTitle(context.getString(R.string.sendsms))
					.setMessage(
							context.getString(R.string.doyouwanttosendsms,
									sendSmsState.number))
							.setPositiveButton(context.getString(R.string.send),
									new DialogInterface.OnClickListener() {
								// Reads sendSmsState when tapped, not when the dialog was built.
								public void onClick(DialogInterface dialog, int which) {
									Intent smsIntent = new Intent(Intent.ACTION_VIEW);
									// The number is put into the sms: URI unencoded, and the text
									// goes in the sms_body extra.
									String data = "sms:" + sendSmsState.number;
									smsIntent.setData(Uri.parse(data));
									smsIntent.putExtra("sms_body", sendSmsState.text);
									context.startActivity(smsIntent);
								}
							}).setNegativeButton(context.getString(R.string.cancel),
									new DialogInterface.OnClickListener() {
								// Cancel only closes the dialog.
								public void onClick(DialogInterface dialog, int which) {

								}
							}).create().show();
		} else if (stateToGo.type == StateType.STATE_OPEN_URL) {
			String url = ((OpenUrlState) stateToGo).url;
			try {
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse(url));
				context.startActivity(i);
			} catch (ActivityNotFoundException e) {
				// Caught here, so a missing browser is only logged at verbose level.
				Log.v("App Forge", "No activity found for intent.");
			}
		} else if (stateToGo.type == StateType.STATE_OPEN_EMAIL) {
			try {
				OpenEmailState openEmailState = (OpenEmailState) stateToGo;
				// Subject and body are percent-encoded while the recipient is not: a subject of "A
				// & B" becomes "A%20%26%20B", so the ampersand cannot end the query early.
				String emailUrl = "mailto:" + openEmailState.to + "?subject="
						+ Uri.encode(openEmailState.subject) + "&body=" + Uri.encode(openEmailState.body);
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse(emailUrl));
				context.startActivity(i);
			} catch (ActivityNotFoundException e) {
				Log.v("App Forge", "No activity found for intent.");
			}
		} else {
			// Any StateType without a branch above only logs.
			Log.e("AppForge", "Failed to show state for unknown type "
					+ stateToGo.type);
		}
	}

	protected void confirmCall(Context context, String numberParameter) {
		// The encoded number goes into the URI and the raw one into the message, so "*21#" is
		// shown as typed but dialled as "tel:*21%23".
		String number = Uri.encode(numberParameter);
		new AlertDialog.Builder(context)
		.setTitle(context.getString(R.string.makecall))
		.setMessage(context.getString(R.string.doyouwanttomakecall,
				numberParameter))
				.setPositiveButton(context.getString(R.string.call),
						new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int which) {
						// ACTION_DIAL only opens the dialer with the number filled in; the user
						// still places the call.
						Intent callIntent = new Intent(
								Intent.ACTION_DIAL);
						String data = "tel:" + number;
						callIntent.setData(Uri.parse(data));
						context.startActivity(callIntent);
					}
				})
				.setNegativeButton(context.getString(R.string.cancel),
						new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int which) {

					}
				}).create().show();

	}

	// //////////////////////////////////////////////
	// OPENING SLIDE MENU
	// //////////////////////////////////////////////

	public void openSlideMenu(Context context, ActionParams action) {
		// The slide holder is looked up in the current activity's views.
		SlideHolder slideHolder = SlideHolderFinder.find((Activity) context);

		// Screens without a slide holder log and return rather than failing.
		if (slideHolder == null) {
			Log.e("AppForge",
					"No slide holder found, no way to open slide menu");
			return;
		}
		slideHolder.b();
	}

	// //////////////////////////////////////////////
	// GO BACK IN BROWSING HISTORY
	// //////////////////////////////////////////////

	public void goBack(Context context, ActionParams action,
			AttachedState attachedState, State currentState) {

		// Goes through the state machine held by the global state, whose onStateBack either exits
		// (on the exit screen) or finishes the activity.
		if (currentState == null)
			Log.v("AppForge", "Can't go back from NULL state.");
		else
			AppUtils.getGlobalState(context).getStateMachine().onStateBack(context, currentState);
	}

	// //////////////////////////////////////////////
	// EXIT APPLICATION
	// //////////////////////////////////////////////

	public void exitAppAction(Context context, ActionParams action,
			AttachedState attachedState) {
		// Same path as the second back press on the exit screen: terminate with restart false.
		exit(context);
	}

	// //////////////////////////////////////////////
	// SEND FORM
	// //////////////////////////////////////////////

	public void sendForm(Context context, ActionParams action,
			AttachedState attachedState, Control sourceControl) {
		// Send the form
		ControlUtils.sendFormFromAction(context, attachedState, action, sourceControl);
	}

	// /////////////////////////////////////////////////
	// FILE SELECTION
	// /////////////////////////////////////////////////

	public void selectFile(Context context, ActionParams action,
			AttachedState attachedState) {

		// Only the picture type is accepted; parameter 0 must not be null or this comparison
		// throws.
		if (!action.getParam(0).equals("picture")) {
			Log.e("AppForge",
					"Unsupported file selection type " + action.getParam(0));
			return;
		}

		// File selection action
		ControlUtils.beginFileSelection(context, action, attachedState);
		// Launch a dialog to choose the source of the attachment
		CharSequence[] items = {
				context.getResources().getString(R.string.pickfromfile),
				context.getResources().getString(R.string.pickfromcamera), };

		// ControlUtils.beginFileSelection has already been called, so the result handled in
		// onActivityResult can be matched to this action; the dialog then offers file (index 0)
		// and camera (index 1).
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(context.getResources()
				.getString(R.string.pickpicture));
		builder.setItems(items, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				// Index 0 opens the picker under request code 4097; any other index opens the
				// camera under 4101, which onActivityResult feeds into the same file-selected
				// path.
				if (item == 0) {
					Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
					intent.addCategory(Intent.CATEGORY_OPENABLE);
					intent.setType("image/*");
					((Activity) context).startActivityForResult(intent, 4097);
				} else {
					// Camera
					Intent intent = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);
					ContentValues values = new ContentValues();
					values.put(MediaStore.Images.Media.TITLE, "temp.jpg");
					// A placeholder image row is inserted first so its Uri can be handed to the
					// camera as the output target and read back when the result arrives.
					cameraImageUri = context.getContentResolver().insert(
							MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
							values);
					intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
					((Activity) context).startActivityForResult(intent, 4101);

				}
			}
		});
		AlertDialog alert = builder.create();
		alert.show();
	}

	// /////////////////////////////////////////////////
	// OPEN FILE
	// /////////////////////////////////////////////////

	public void openFile(Context context, ActionParams action,
			AttachedState attachedState, Control sourceControl) {

		// Both accepted branches below either set uri or return, so it is not null when the
		// content URI is built.
		Uri uri = null;

		// Only "control" (a Uri held by a control) and "file" (a file in the app folder) are
		// accepted.
		if (!action.getParam(0).equals("control")
				&& !action.getParam(0).equals("file")) {
			Log.e("AppForge", "Unsupported open file type "
					+ action.getParam(0));
			return;
		}

		if (action.getParam(0).equals("control")) {

			// Get the control
			String controlId = action.getParam(1);
			Control control;
			// Without a source control the whole screen tree is searched from the root; with one,
			// the search goes through the sibling lookup on that control.
			if (sourceControl == null) {
				control = ControlUtils.findControlExcluding(attachedState.getRootControl(),
						controlId, null);
			} else {
				control = ControlUtils.findSiblingControl(sourceControl, controlId);
			}

			// Not found
			if (control == null) {
				Log.e("AppForge",
						"No control found with id " + controlId
						+ " for opening file");
				return;
			}

			// The control has to supply the Uri; a control without one ends the action with a log
			// entry.
			uri = control.getUri();

			if (uri == null) {
				Log.e("AppForge", "Open file: Uri is null.");
				return;
			}
		} else if (action.getParam(0).equals("file")) {
			String fileName = action.getParam(1);
			String folderName = AppUtils.getAppFolder(context.getString(R.string.app_key));
			// The name is appended straight to the folder string, e.g. "doc.pdf" after the app
			// folder path.
			String fileNameToOpen = folderName + fileName;
			File file = new File(fileNameToOpen);
			uri = Uri.fromFile(file);
		}

		Uri contentUri = Uri.parse("content://com.brinetec.key421d4c2e/DELIM" + uri.toString());

		Intent intent = new Intent();
		MimeTypeMap mime = MimeTypeMap.getSingleton();

		// The extension is taken from the encoded path, and the code drops its first character, so
		// a result such as ".PDF" becomes "pdf" before the MIME lookup.
		String ext = AppUtils.getFileExtension(contentUri.getEncodedPath());
		// With no extension the type stays empty and the viewer app is chosen from the Uri alone.
		String type = "";
		if (!ext.equals("")) {
			type = mime.getMimeTypeFromExtension(ext.toLowerCase().substring(1));
		}

		intent.setAction(Intent.ACTION_VIEW);
		intent.setDataAndType(contentUri, type);
		// NEW_TASK lets the viewer start from any context, and the read grant lets it open the
		// content Uri.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
			// A missing viewer is shown to the user as a toast, not only logged.
			Toast.makeText(context, R.string.noapptoopenfile, 2000).show();
		}
	}

	// //////////////////////////////////////////////
	// OPEN URL
	// //////////////////////////////////////////////

	public void openUrl(Context context, ActionParams action,
			AttachedState attachedState, MediaSource localDSObj) {
		// Parameter 0 is the URL, which the data source can rewrite before it is parsed.
		String url = action.getParam(0);
		if (localDSObj != null) {
			url = localDSObj.resolve(context, url);
		}
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setData(Uri.parse(url));
		context.startActivity(i);
	}

	// //////////////////////////////////////////////
	// SHOW MAP
	// //////////////////////////////////////////////

	public void showMap(Context context, ActionParams action,
			AttachedState attachedState, MediaSource localDSObj) {

		String address = action.getParam(0);
		if (localDSObj != null) {
			address = localDSObj.resolve(context, address);
		}

		// The address is percent-encoded into the map search query, so "1 Main St" is sent as
		// "1%20Main%20St".
		String url = "http://maps.google.com/?q=" + Uri.encode(address);

		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setData(Uri.parse(url));
		context.startActivity(i);
	}

	// //////////////////////////////////////////////
	// MAKE CALL
	// //////////////////////////////////////////////

	public void makeCall(Context context, ActionParams action,
			AttachedState attachedState, MediaSource localDSObj) {

		String number = action.getParam(0);
		if (localDSObj != null) {
			number = localDSObj.resolve(context, number);
		}

		// Only "#" is encoded, so the rest of the number stays readable while "#" cannot start a
		// URI fragment: "*100#" becomes "tel:*100%23".
		number = number.replace("#", Uri.encode("#"));

		String uri = "tel:" + number;
		Intent callIntent = new Intent(Intent.ACTION_DIAL);
		callIntent.setData(Uri.parse(uri));
		context.startActivity(callIntent);
	}

	// //////////////////////////////////////////////
	// SEND SMS
	// //////////////////////////////////////////////

	public void sendSms(Context context, ActionParams action,
			AttachedState attachedState, MediaSource localDSObj) {
		String number = action.getParam(0);
		// Parameter 0 is the number and parameter 1 the message text; both can be rewritten by the
		// data source.
		String text = action.getParam(1);

		if (localDSObj != null) {
			number = localDSObj.resolve(context, number);
			text = localDSObj.resolve(context, text);
		}

		String uri = "sms:" + number;

		Intent smsIntent = new Intent(Intent.ACTION_VIEW);
		smsIntent.setData(Uri.parse(uri));
		smsIntent.putExtra("sms_body", text);
		context.startActivity(smsIntent);
	}

	// //////////////////////////////////////////////
	// SEND EMAIL
	// //////////////////////////////////////////////

	public void sendEmail(Context context, ActionParams action,
			AttachedState attachedState, MediaSource localDSObj) {

		String to = action.getParam(0);
		String subject = action.getParam(1);
		String body = action.getParam(2);

		if (localDSObj != null) {
			to = localDSObj.resolve(context, to);
			subject = localDSObj.resolve(context, subject);
			body = localDSObj.resolve(context, body);
		}

		// Built the same way as the email state in browseScreen: recipient as given, subject and
		// body encoded.
		String emailUrl = "mailto:" + to + "?subject=" + Uri.encode(subject) + "&body="
				+ Uri.encode(body);
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setData(Uri.parse(emailUrl));
		context.startActivity(i);
	}

	// //////////////////////////////////////////////
	// PLAY SOUND
	// //////////////////////////////////////////////

	public void playSound(Context context, ActionParams action,
			AttachedState attachedState) {

		// Only sounds stored as files in the app folder are supported.
		if (!action.getParam(0).equals("file")) {
			Log.e("AppForge", "Unsupported play sound type "
					+ action.getParam(0));
			return;
		}
		String fileName = action.getParam(1);
		String path = AppUtils.getAppFolder(context.getString(R.string.app_key))
				+ fileName;
		// The path is the app folder followed by parameter 1.
		SoundPlayer.play(path);
	}

	// //////////////////////////////////////////////
	// STOP SOUND
	// //////////////////////////////////////////////

	public void stopSound(Context context, ActionParams action,
			AttachedState attachedState) {
		// Stops playback through the same SoundPlayer that playSound uses.
		SoundPlayer.stop();
	}

	// //////////////////////////////////////////////
	// OPEN VOICE RECORDER
	// //////////////////////////////////////////////

	public void openVoiceRecorder(Context context, ActionParams action,
			AttachedState attachedState) {
		Log.v("AppForge", "Launching voice recorder application");
		// Request code 4098 leads onActivityResult to save the recording and report the saved
		// path.
		Intent intent = new Intent(MediaStore.Audio.Media.RECORD_SOUND_ACTION);
		((Activity) context).startActivityForResult(intent, 4098);
	}

	// //////////////////////////////////////////////
	// OPEN CAMERA
	// //////////////////////////////////////////////

	public void openCamera(Context context, ActionParams action,
			AttachedState attachedState) {
		Log.v("AppForge", "Launching camera application");
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.TITLE, "temp.jpg");
		// Same placeholder approach as the camera choice in selectFile, but under request code
		// 4099, where the picture is saved and its path shown.
		cameraImageUri = context.getContentResolver().insert(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
		((Activity) context).startActivityForResult(intent, 4099);
	}

	// //////////////////////////////////////////////
	// OPEN VIDEO RECORDER
	// //////////////////////////////////////////////

	public void openVideoRecorder(Context context, ActionParams action,
			AttachedState attachedState) {
		Log.v("AppForge", "Launching video recorder application");
		Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
		ContentValues values = new ContentValues();
		// The video row gets an empty title; its Uri is the recorder's output target and is read
		// back under request code 4100.
		values.put(MediaStore.Video.Media.TITLE, "");
		videoImageUri = context.getContentResolver().insert(
				MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, videoImageUri);
		((Activity) context).startActivityForResult(intent, 4100);
	}

	// //////////////////////////////////////////////
	// PAYPAL PAYMENT
	// //////////////////////////////////////////////

	public void payPalPayment(Context context, ActionParams action,
			AttachedState attachedState, MediaSource localDSObj) {
		// Only "oneshot" payments are handled; any other type returns without doing anything.
		String type = action.getParam(0);
		// Payment account settings come from the global state's Config, not from appModel.
		Config config = AppUtils.getGlobalState(context).getConfig();
		if (type.equals("oneshot")) {
			OneShotRequest osr = new OneShotRequest();
			// Parameters 1 to 7 map by position onto the request fields.
			osr.amount = action.getParam(1);
			osr.itemName = action.getParam(2);
			osr.description = action.getParam(3);
			osr.memo = action.getParam(4);
			osr.currency = action.getParam(5);
			osr.customId = action.getParam(6);
			osr.paymentType = action.getParam(7);
			// Parameter 8 must be an integer: "1" turns shipping on, any other number turns it
			// off, and text that is not a number throws NumberFormatException.
			osr.shippingEnabled = Integer.parseInt(action.getParam(8)) == 1;
			// App id, environment, recipient and language come from configuration, never from the
			// action string.
			osr.appId = config.paypal.liveAppId;
			osr.environment = config.paypal.environment;
			osr.recipient = config.paypal.livePaymentAccount;
			osr.language = config.paypal.language;

			// Local data source
			if (localDSObj != null) {
				// Only amount, item name, description, memo and custom id are resolved against the
				// data source; currency and payment type are used as written.
				osr.amount = localDSObj.resolve(context, osr.amount);
				osr.itemName = localDSObj.resolve(context, osr.itemName);
				osr.description = localDSObj.resolve(context, osr.description);
				osr.memo = localDSObj.resolve(context, osr.memo);
				osr.customId = localDSObj.resolve(context, osr.customId);
			}
			// Launch the payment
			OneShotLauncher.launch((Activity) context, osr);

		}
	}

	// //////////////////////////////////////////////
	// LOGIN
	// //////////////////////////////////////////////

	public void login(Context context, ActionParams action,
			AttachedState attachedState, MediaSource localDSObj) {

		// Parameter 0 selects the login mode, parameters 1 and 2 name the login and password
		// controls, and parameter 3 is the URL.
		String mode = action.getParam(0);

		GlobalState gs = AppUtils.getGlobalState(context);

		// Get control id
		String loginControlID = action.getParam(1);
		String pwdControlID = action.getParam(2);

		System.err.println("attachedState=" + attachedState);
		System.err.println("loginControlID=" + loginControlID);
		System.err.println("pwdControlID=" + pwdControlID);

		// Find controls
		Control root = attachedState == null ? null : attachedState.getRootControl();
		final Control loginCT = root == null ? null : ControlUtils.findControlExcluding(root,
				loginControlID, null);
		final Control pwdCT = root == null ? null : ControlUtils.findControlExcluding(root,
				pwdControlID, null);

		System.err.println("loginCT=" + loginCT);
		System.err.println("pwdCT=" + pwdCT);

		// Control not found
		if (loginCT == null || pwdCT == null) {
			Log.w("AppForge",
					"login(): login or password control not found in screen");
			final AlertDialog alertDialog = new AlertDialog.Builder(context).create();
			alertDialog.setTitle(R.string.login_result);
			alertDialog.setMessage(context.getString(R.string.login_failure));
			alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					alertDialog.dismiss();
				}
			});
			alertDialog.show();
			return;
		}

		// Retrieve control contents
		if (loginCT.getValue() == null || !(loginCT.getValue() instanceof String)
				|| pwdCT.getValue() == null || !(pwdCT.getValue() instanceof String)) {
			Log.w("AppForge",
					"login(): invalid login or password type/value");
			final AlertDialog alertDialog = new AlertDialog.Builder(context).create();
			alertDialog.setTitle(R.string.login_result);
			alertDialog.setMessage(context.getString(R.string.login_failure));
			alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					alertDialog.dismiss();
				}
			});
			alertDialog.show();
			return;
		}

		// The check above ensures both values are non-null strings before these casts.
		final String login = (String) loginCT.getValue();
		final String pwd = (String) pwdCT.getValue();
		String urlParam = action.getParam(3);

		// Keep inputs
		LoginInputs inputs = new LoginInputs();
		inputs.values.put(loginControlID, new LoginValue(login));
		inputs.values.put(pwdControlID, new LoginValue(pwd));
		gs.setCurrentSource(inputs);

		// "external" also passes parameter 4, "mmdremote" does not, and any other mode is only
		// logged after the inputs were stored.
		if (mode.equals("external")) {
			String userNamePassName = action.getParam(4);
			LoginService.loginExternal(context, loginControlID, pwdControlID,
					login, pwd, urlParam, userNamePassName);
		} else if (mode.equals("mmdremote")) {
			LoginService.loginRemote(context, loginControlID, pwdControlID,
					login, pwd, urlParam);
		} else {
			Log.w("AppForge", "login(): unknown mode " + mode);
		}
	}

	// ///////////////////////////////////////////////////////
	// SHARE or LIKE
	// //////////////////////////////////////////////////////

	public void shareOrLike(Context context, ActionParams action,
			AttachedState attachedState, MediaSource localDSObj) {
		String subject = action.getParam(0);
		String text = action.getParam(1);
		// Subject, text and URL come from parameters 0, 1 and 3 and can all be rewritten by the
		// data source.
		String url = action.getParam(3);
		if (localDSObj != null) {
			subject = localDSObj.resolve(context, subject);
			text = localDSObj.resolve(context, text);
			url = localDSObj.resolve(context, url);
		}

		// SocialShare is initialised on each share, before share is called.
		SocialShare.init(context);
		SocialShare.share((Activity) context, subject, text, url);
	}

	// ///////////////////////////////////////////////////////
	// DOWNLOAD FILE
	// //////////////////////////////////////////////////////

	public void downloadFile(Context context, ActionParams action,
			AttachedState attachedState, MediaSource localDSObj) {
		String fileURL = action.getParam(0);
		// Progress is shown only when parameter 1 is exactly "1".
		boolean showProgress = action.getParam(1).equals("1");
		System.out.println("localDSObj=" + localDSObj);
		// A data source replaces the URL; if it resolves to null or empty, nothing is downloaded.
		if (localDSObj != null) {
			// Overrides the URL
			fileURL = localDSObj.resolve(context, fileURL);
		}
		// Nothing to do if the file url is empty
		if (fileURL == null || fileURL.equals(""))
			return;

		// Download
		FileDownloader.download(context, fileURL, showProgress);
	}

	// //////////////////////////////////////////////////////
	// ACTIVITY RESULTS
	// //////////////////////////////////////////////////////

	@SuppressLint("NewApi")
	public void onActivityResult(Context context, int requestCode,
			int resultCode, Intent data) {
		// Request codes 4097 to 4101 are set by the picker and capture launchers above; screens
		// started by browseScreen use code 0 and reach the default branch.
		switch (requestCode) {
		case 4097:
			// Picked file
			if (data != null)
				ControlUtils.handleFileSelected(context, data);
			break;
		case 4098:
			// Voice recording
			if (data != null) {
				// The recording is saved from the returned data string; a null path means the save
				// failed.
				String path = SoundPlayer.saveRecording(context,
						data.getDataString());
				if (path != null) {
					AlertDialog alertDialog = new AlertDialog.Builder(context).create();
					alertDialog.setTitle(R.string.audiorecording);
					alertDialog.setMessage(context
							.getString(R.string.audiorecordingsuccess) + path);
					alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					alertDialog.show();
					// Breaking here skips the failure dialog that follows.
					break;
				}
				AlertDialog alertDialog = new AlertDialog.Builder(context).create();
				alertDialog.setTitle(R.string.audiorecording);
				alertDialog.setMessage(context
						.getString(R.string.audiorecordingfailure));
				alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				// With null data no dialog is shown at all.
				alertDialog.show();
			}
			break;
		case 4099:
			// Picture taken with the camera
			if (resultCode == Activity.RESULT_CANCELED) {
				// A cancelled capture leaves an empty placeholder row, so it is deleted.
				context.getContentResolver().delete(cameraImageUri, null, null);
			} else {
				// A successful save keeps the row and shows its path; a failed save deletes the
				// row as well.
				String path = PictureSaver.save(context, cameraImageUri);
				if (path != null) {
					AlertDialog alertDialog = new AlertDialog.Builder(context).create();
					alertDialog.setTitle(R.string.picturerecording);
					alertDialog.setMessage(context
							.getString(R.string.picturerecordingsuccess) + path);
					alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					alertDialog.show();
				} else {
					context.getContentResolver().delete(cameraImageUri, null, null);
					AlertDialog alertDialog = new AlertDialog.Builder(context).create();
					alertDialog.setTitle(R.string.picturerecording);
					alertDialog.setMessage(context
							.getString(R.string.picturerecordingfailure));
					alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					alertDialog.show();
				}
			}
			// Cleared in every branch, so a later result cannot reuse an old Uri.
			cameraImageUri = null;
			break;
		case 4100:
			// Video recording
			if (resultCode == Activity.RESULT_CANCELED) {
				context.getContentResolver().delete(videoImageUri, null, null);
			} else {
				// Same flow as the picture case: keep and report on success, delete the row on
				// cancel or failure.
				String path = VideoSaver.save(context, videoImageUri);
				if (path != null) {
					AlertDialog alertDialog = new AlertDialog.Builder(context).create();
					alertDialog.setTitle(R.string.videorecording);
					alertDialog.setMessage(context
							.getString(R.string.videorecordingsuccess) + path);
					alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					alertDialog.show();
				} else {
					context.getContentResolver().delete(videoImageUri, null, null);
					AlertDialog alertDialog = new AlertDialog.Builder(context).create();
					alertDialog.setTitle(R.string.videorecording);
					alertDialog.setMessage(context
							.getString(R.string.videorecordingfailure));
					alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					alertDialog.show();
				}
			}
			// Cleared after every result for the same reason as cameraImageUri.
			videoImageUri = null;
			break;
		case 4101:
			// Picture taken with the camera for a form: bound like a picked file
			if (resultCode != Activity.RESULT_CANCELED)
				ControlUtils.handleFileSelected(context, new Intent(null, cameraImageUri));
			break;
		case 11141121:
			// File chooser result
			if (fileChooserCallback != null && data != null) {
				Uri result = data.getData();
				if (result != null) {
					fileChooserCallback.onReceiveValue(result);
					fileChooserCallback = null;
				}
			}
			break;
		case 15597806:
			// Payment result
			if (data != null)
				OneShotLauncher.onActivityResult((Activity) context, resultCode, data);
			break;
		default:
			break;
		}
	}

	// //////////////////////////////////////////////////////
	// EXIT HANDLING
	// //////////////////////////////////////////////////////

	public void finishWithResult(Context context) {
		((Activity) context).setResult(1);
		((Activity) context).finish();
	}

	/**
	 * Lets other code see that terminate has run.
	 */
	public boolean isExiting() {
		return exiting;
	}

	public void exit(Context context) {
		// Exit never requests a restart.
		terminate(context, false);
	}

	/**
	 * Forgets the parsed state with this id, so that it is read anew when next shown.
	 */
	public void clearState(Context context, String stateId) {
		// Linear search by id: the first match is removed and the method returns, so a duplicate
		// id stays and a missing id changes nothing; stateId must not be null.
		for (int i = 0; i < appModel.states.size(); i++) {
			if (stateId.equals(appModel.states.get(i).id)) {
				appModel.states.remove(i);
				return;
			}
		}
	}

	/**
	 * Shows the screen of the context anew.
	 */
	public void refresh(Context context) {
		((Activity) context).recreate();
	}

	public void terminate(Context context, boolean restart) {
		Log.v("App Forge", "Application exit requested");
		// Set first, so isExiting reports true even if a later step throws.
		exiting = true;
		try {
			// Send the intent to restart
			Intent broadcastIntent = new Intent();
			// The broadcast carries the restart action whichever value restart has; the activity
			// is then hidden and the app utilities shut down.
			broadcastIntent.setAction("com.brinetec.Restart");
			context.sendBroadcast(broadcastIntent);
			((Activity) context).setVisible(false);
			AppUtils.shutdown();
		} catch (Exception e) {
			// Any failure is printed and swallowed, so callers such as restart go on to their next
			// step.
			e.printStackTrace();
		}
	}

	public void setExitState(Context context, String stateId) {
		// The id is stored in the app's private preferences, so it survives process restarts.
		SharedPreferences settings = context.getSharedPreferences(
				AppUtils.getPreferencesName(context), Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("exitStateId", stateId);
		// commit writes synchronously, so a getExitState call right after this sees the new id.
		editor.commit();
		Log.v("App Forge", "Exit state changed to " + stateId);
	}

	public String getExitState(Context context) {
		SharedPreferences settings = context.getSharedPreferences(
				AppUtils.getPreferencesName(context), Context.MODE_PRIVATE);
		// Returns "" when no exit state was ever stored, so no screen matches and back just
		// finishes the activity.
		return settings.getString("exitStateId", "");
	}

	/**
	 * Only on the exit screen does back need two presses within exitTimeoutMs; on any other
	 * screen, or with a null state, it finishes the activity.
	 */
	public void onBackPressed(Context context, State currentState) {
		if (currentState != null
				&& currentState.id.equals(getExitState(context))) {
			long t = System.currentTimeMillis();
			if (t - lastBackPressTime > exitTimeoutMs) {
				lastBackPressTime = t;
				exitToast = Toast.makeText(context,
						context.getResources()
						.getString(R.string.press_again_to_exit),
						Toast.LENGTH_SHORT);
				exitToast.show();
			} else {
				// The pending toast is cancelled so it does not stay visible after the app exits.
				if (exitToast != null)
					exitToast.cancel();
				exit(context);
			}
		} else {
			((Activity) context).finish();
		}
	}

	/**
	 * @return true if an alert dialog was opened
	 */
	public boolean onMenuKey(int keyCode, KeyEvent event, Activity activity,
			State currentScreen) {
		// The dialog is built only when the signature string equals "debug"; choosing an item does
		// nothing, and true tells the caller that a dialog was opened.
		if (activity.getString(R.string.signature).equals("debug")) {
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setTitle(R.string.app_name).setItems(R.array.menu_key_options,
					new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
				}
			});
			AlertDialog alert = builder.create();
			alert.show();
			return true;
		}
		return false;
	}

	/**
	 * Unlike onBackPressed, this exits on the first call when the current state is the exit state.
	 */
	public void onStateBack(Context context, State currentState) {
		if (currentState != null
				&& currentState.id.equals(getExitState(context)))
			exit(context);
		else
			((Activity) context).finish();
	}

	// //////////////////////////////////////////////////////
	// EVENT HANDLING
	// //////////////////////////////////////////////////////

	public void onNotificationStart(Context context, State state) {
		// Each started screen is counted here and uncounted in onNotificationStop.
		pendingNotifications++;
		Log.v("App Forge", "Notification: state " + state.id
				+ " starting");
		browsing = false; // A screen has started, browsing is possible again
		GlobalState gs = AppUtils.getGlobalState(context);
		// The session monitor is started on the first screen and only marked active on later ones.
		if (!gs.getSessionMonitor().isStarted())
			gs.getSessionMonitor().start();
		else
			gs.getSessionMonitor().setActive(true);

		// Check interstitial
		State interstitialState = gs.getConfig()
				.getState(context, "__interstitial__");
		// The interstitial is presented on every screen start for as long as a state with that id
		// exists in the config.
		if (interstitialState != null)
			InterstitialPresenter.show(context,
					(InterstitialState) interstitialState);

	}

	public boolean onNotificationStop(Context context, State state) {
		pendingNotifications--;
		Log.v("App Forge", "Notification: state " + state.id
				+ " stopping");
		// Always reports true after lowering the count.
		return true;
	}
}
