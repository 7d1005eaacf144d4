package com.brinetec.key421d4c2e.model;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.format.DateFormat;
import android.util.Log;

import com.brinetec.key421d4c2e.R;
import com.brinetec.key421d4c2e.controls.panels.BindingType;
import com.brinetec.key421d4c2e.controls.panels.Control;
import com.brinetec.key421d4c2e.controls.panels.ContainerControl;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static class used to share some basic operations on Control objects and GlobalState structures.
 *
 */
public class ControlUtils {

	/**
	 * Progress bar dialog used to notify the user when the form data is being sent.
	 */
	public static ProgressDialog progressDialog = null;
	/**
	 * The data source whose form contents were last fetched.
	 */
	private static SourceResolver formSource;
	/**
	 * Reference to the current task that fetches form values from the server.
	 */
	static FormDataFetchTask fetchTask = null;
	/**
	 * The current file selection in progress by the user, or null.
	 */
	private static FileSelectionState fileSelection = null;
	
	/**
	 * Sends the contents of the form identified in the first parameter of the list, to the
	 * destination identified by the second parameter.
	 */
	public static void sendFormFromAction(Context context, AttachedState state, ActionParams params, Control control)
	{
		String formName = params.getParam(0);
		String sendTo = params.getParam(1);
		String screenName = params.getParam(2);
		if(sendTo.equals("mmddb")) {
			String param3 = params.getParam(3);
			boolean showSendResult = (param3 != null) ? param3.equals("1") : true;
			ControlUtils.sendForm(context, sendTo, state, formName, screenName, showSendResult, control);
		} else if(sendTo.equals("email")) {
			String param4 = params.getParam(4);
			boolean showSendResult = (param4 != null) ? param4.equals("1") : true;
			ControlUtils.sendFormWithSuffix(context, sendTo, state, formName, screenName, params.getParam(3), showSendResult, control);
		} else if(sendTo.equals("webpage")) {
			String param4 = params.getParam(4);
			boolean showSendResult = (param4 != null) ? param4.equals("1") : true;
			ControlUtils.sendFormWithPrefix(context, sendTo, state, formName, screenName, params.getParam(3), showSendResult, control);
		} else if(sendTo.equals("screen")) {
			ControlUtils.sendFormToScreen(context, sendTo, state, formName, screenName, params.getParam(3) == null || params.getParam(3).equals("1"), control);
		} else {
			Log.e("App Builder", "Trying to send form to unknown location "+sendTo+".");
		}
	}

	/**
	 * Sends the contents of the form identified by the given name. If the form cannot be
	 * submitted (because of invalid inputs for example) an error dialog is shown instead.
	 */
	public static void sendForm(Context context, String sendTo, AttachedState state, String formName, String screenName, boolean showSendResult, Control control) {
		sendFormInternal(context, sendTo, state, formName, screenName, "", "", showSendResult, control);
	}

	/**
	 * Sends the contents of the form identified by the given name. If the form cannot be
	 * submitted (because of invalid inputs for example) an error dialog is shown instead.
	 */
	public static void sendFormWithSuffix(Context context, String sendTo, AttachedState state, String formName, String screenName, String suffix, boolean showSendResult, Control control) {
		sendFormInternal(context, sendTo, state, formName, screenName, suffix, "", showSendResult, control);
	}
	
	/**
	 * Sends the contents of the form identified by the given name. If the form cannot be
	 * submitted (because of invalid inputs for example) an error dialog is shown instead.
	 */
	public static void sendFormWithPrefix(Context context, String sendTo, AttachedState state, String formName, String screenName, String prefix, boolean showSendResult, Control control) {
		sendFormInternal(context, sendTo, state, formName, screenName, "", prefix, showSendResult, control);
	}
	
	/**
	 * Sends the contents of the form identified by the given name. If the form cannot be
	 * submitted (because of invalid inputs for example) an error dialog is shown instead.
	 */
	public static void sendFormToScreen(Context context, String sendTo, AttachedState state, String formName, String screenName, boolean showSendResult, Control control) {
		sendFormInternal(context, sendTo, state, formName, screenName, "", "", showSendResult, control);
	}

	/**
	 * Sends the contents of the form identified by the given name. If the form cannot be
	 * submitted (because of invalid inputs for example) an error dialog is shown instead.
	 */
	private static void sendFormInternal(Context context, String sendTo, AttachedState state, String formName, String screenName, String suffix, String prefix, boolean showSendResult, Control control) {
		if(state == null) {
			Log.e("App Builder", "No attached stated found to send form. Stopping.");
			return;
		}
		ContainerControl formControl = (ContainerControl) ControlUtils.findFormControl(state.getRootControl(), formName);
		if(formControl == null) {
			Log.e("App Builder", "Form "+formName+" was not found in state");
			return;
		}
		String formTitle = formName;
		if(control != null) {
			FormLabelProvider labelProvider = SourceResolver.labelProviderFor(control);
			if(labelProvider != null) {
				formTitle = labelProvider.getFormLabel(context, formName);
			}
		}
		if(!allFieldsValid(formControl)) {
			Log.d("AppBuilder", "Form "+formTitle+" has some invalid fields (incomplete inputs?)");
			AlertDialog alert = new AlertDialog.Builder(context).create();
			alert.setTitle(R.string.something_happened);
			alert.setMessage(context.getString(R.string.invalid_form_fields));
			alert.setButton("OK", new CancelDialogListener());
			alert.show();
			return;
		}
		LinkedHashMap<String, Object> formValues = new LinkedHashMap<String, Object>();
		collectFormValues(formControl, formValues);
		ControlUtils.progressDialog = null;
		if(!sendTo.equals("screen")) {
			FormSendTask task = new FormSendTask(context, sendTo, formTitle, formControl, formValues, screenName, suffix, prefix, showSendResult);
			ControlUtils.progressDialog = ProgressDialog.show(context, "", context.getString(R.string.sending_request_please_wait), true, false);
			task.execute();
		} else {
			ControlUtils.showSendResult(context, new JSONObject(formValues), null, showSendResult, screenName);
		}
	}
	
	/**
	 * Starts a background task fetching the form data for the given data source.
	 */
	public static void fetchFormSource(FormFetchParams params, SourceResolver source, FormFetchAction callback, FormQuery query) {
		ControlUtils.formSource = source;
		ControlUtils.fetchTask = new FormDataFetchTask(params, source, callback, query);
		ControlUtils.fetchTask.execute();
	}
	
	/**
	 * Cancels the current form fetch task.
	 */
	public static void cancelFormFetch() {
		Log.v("App Builder", "Cancelling form data source fetching");
		ControlUtils.fetchTask.cancel(false);
	}

	/**
	 * Finds the form container recursively from the root position with the given name.
	 */
	public static Control findFormControl(Control root, String name)
	{
		if(root instanceof ContainerControl)
		{
			ContainerControl cont = (ContainerControl) root;
			Container component = (Container) cont.model;
			if(component.formName.equalsIgnoreCase(name))
			{
				return root;
			}
			if(cont.lazyChildren != null) {
				for(int i = 0; i < cont.lazyChildren.size(); i++)
				{
					Control search = findFormControl(cont.lazyChildren.get(i), name);
					if(search != null)
						return search;
				}
			} else {
				for(int i = 0; i < cont.children.size(); i++)
				{
					Control search = findFormControl(cont.children.get(i), name);
					if(search != null)
						return search;
				}
			}
		}
		return null;
	}
	
	/**
	 * Finds the control with the given name, excluding any branches with the specified root.
	 */
	public static Control findControlExcluding(Control root, String name, Control excluded)
	{
		if(root.model.name.equalsIgnoreCase(name))
		{
			return root;
		}
		if(root instanceof ContainerControl)
		{
			ContainerControl cont = (ContainerControl) root;
			if(cont.lazyChildren != null) {
				for(int i = 0; i < cont.lazyChildren.size(); i++)
				{
					if(cont.lazyChildren.get(i) == excluded)
						continue;
					Control search = findControlExcluding(cont.lazyChildren.get(i), name, null);
					if(search != null)
						return search;
				}
			} else {
				for(int i = 0; i < cont.children.size(); i++)
				{
					if(cont.children.get(i) == excluded)
						continue;
					Control search = findControlExcluding(cont.children.get(i), name, null);
					if(search != null)
						return search;
				}
			}
		}
		return null;
	}
	
	/**
	 * Finds the control with the given name, checking the control itself first and then
	 * the branches of each of its ancestors, or null if none is found.
	 */
	public static Control findSiblingControl(Control control, String name)
	{		
		if(control.model.name.equalsIgnoreCase(name))
		{
			return control;
		}
		Control currentRoot = control;
		Control lastRoot = control;
		while(true)
		{
			currentRoot = currentRoot.parent;
			if(currentRoot == null)
			{
				return null;
			}
			Control search = findControlExcluding(currentRoot, name, lastRoot);
			if(search != null)
			{
				return search;
			}
			lastRoot = currentRoot;
		}
	}
	
	/**
	 * Checks that no form field is incomplete.
	 */
	private static boolean allFieldsValid(Control control) {
		if(control instanceof ContainerControl)
		{
			ContainerControl cont = (ContainerControl) control;
			if(cont.lazyChildren != null)
			{
				for(int i = 0; i < cont.lazyChildren.size(); i++)
				{
					if(!allFieldsValid(cont.lazyChildren.get(i)))
						return false;
				}
			} else {
				for(int i = 0; i < cont.children.size(); i++)
				{
					if(!allFieldsValid(cont.children.get(i)))
						return false;
				}
			}
		}
		return control.model.name.equals("") || control.isEnabled();
	}
	
	/**
	 * Traverses the control structure and adds every found value to the form data specified.
	 */
	public static void collectFormValues(Control start, LinkedHashMap<String, Object> form) {
		if(!start.model.name.equals("") && start.getValue() != null) {
			Object value = start.getValue();
			if(value == null)
			{
				value = "";
			}
			form.put(start.model.name, value);
		}
		if(start instanceof ContainerControl)
		{
			ContainerControl cont = (ContainerControl) start;
			if(cont.lazyChildren != null)
			{
				for(int i = 0; i < cont.lazyChildren.size(); i++)
				{
					collectFormValues(cont.lazyChildren.get(i), form);
				}
			} else {
				for(int i = 0; i < cont.children.size(); i++)
				{
					collectFormValues(cont.children.get(i), form);
				}
			}
		}
	}
	
	/**
	 * Stores the information returned from server upon a form has been submitted. Used to get the
	 * form outcomes back to the invoking form.
	 */
	public static void storeFormResult(Context context, JSONObject formJson, JSONObject responseJson, String screenName)
	{
		GlobalState state = AppUtils.getGlobalState(context);
		/* Store form outcomes */
		LoginInputs inputs = new LoginInputs();
		try {
			Iterator<String> keys = formJson.keys();
			while(keys.hasNext())
			{
				String key = keys.next();
				inputs.values.put(key, new LoginValue(formJson.get(key)));
			}
		} catch (JSONException e) {
			Log.e("AppBuilder", "Invalid JSON content in sendForm task.");
		}
		if(responseJson != null)
		{
			try {
				JSONObject jsonFirstItem = responseJson.getJSONArray("items").getJSONObject(0);
				Iterator<String> keys = jsonFirstItem.keys();
				while(keys.hasNext())
				{
					String key = keys.next();
					inputs.values.put(key, new LoginValue(jsonFirstItem.get(key)));
				}
			} catch (Exception e) {
				Log.e("AppBuilder", "Invalid JSON response content in sendForm task.");
			}
		}
		state.setCurrentSource(inputs);
		/* Send user to new screen */
		if(screenName != null && !screenName.equals("")) {
			state.getStateMachine().browseScreen(context, screenName, null, null);
		}
	}
	
	/**
	 * Will display a confirmation dialog showing the sent result.
	 */
	public static void showSendResult(Context context, JSONObject formJson, JSONObject responseJson, boolean showSendResult, String screenName) {
		/* Dismiss progress dialog */
		if(ControlUtils.progressDialog != null) {
			ControlUtils.progressDialog.cancel();
		}
		/* Display sent result dialog */
		if(showSendResult) {
			AlertDialog alert = new AlertDialog.Builder(context).create();
			alert.setTitle(R.string.information_sent);
			alert.setMessage(context.getString(R.string.data_successfully_sent));
			alert.setButton("OK", new FormSendConfirmListener(context, formJson, responseJson, screenName));
			alert.show();
		} else {
			storeFormResult(context, formJson, responseJson, screenName);
		}
	}
	
	/**
	 * Displays an error after the form has been sent.
	 */
	static void showSendError(Context context) {
		if(progressDialog != null) {
			progressDialog.cancel();
		}
        AlertDialog alert = new AlertDialog.Builder(context).create();
        alert.setTitle(R.string.something_happened);
        alert.setMessage(context.getString(R.string.request_could_not_be_sent));
        alert.setButton("OK", new ErrorDialogListener());
        alert.show();		
	}

	/**
	 * Submits a form to the app's servers, uploading its images first.
	 */
	public static void submitForm(Activity activity, String formName, LinkedHashMap<String, Object> form)
	{
		FormSubmitTask task = new FormSubmitTask(activity, formName, form);
		ControlUtils.progressDialog = ProgressDialog.show(activity, "", activity.getString(R.string.sending_request_please_wait), true, false);
		task.execute();
	}
	
	/**
	 * Remembers the action and control state of a file selection that is starting.
	 */
	public static void beginFileSelection(Context context, ActionParams action, AttachedState state) {
		ControlUtils.fileSelection = new FileSelectionState();
		ControlUtils.fileSelection.action = action;
		ControlUtils.fileSelection.state = state;
	}
	
	/**
	 * Handle the result image and bind it to the control.
	 */
	public static void handleFileSelected(Context context, Intent data) {
		if(ControlUtils.fileSelection == null) {
			Log.e("AppBuilder", "handleFileSelected error: fileSelection has not been set!");
			return;
		}
		String formName = fileSelection.action.getParam(1);
		String bindAs = fileSelection.action.getParam(2);
		String updateWithImage = fileSelection.action.getParam(3);
		Control root = fileSelection.state.getRootControl();
		ContainerControl formControl = (ContainerControl) ControlUtils.findFormControl(root, formName);
		if(formControl == null)
		{
			return;
		}
		if(data == null) {
			Log.e("AppBuilder", "handleFileSelected error: returned intent is null!");
			return;
		}
		Bitmap picture = null;
		if(data.getData() != null)
		{
            Uri imageUri = data.getData();
            picture = ImageFileResolver.toBitmap(ImageFileResolver.loadScaled(context, imageUri, 300));
            if(picture != null)
                formControl.bind(bindAs, BindingType.PICTURE, imageUri);
		} else if(data.getExtras() != null) {
			if(data.getExtras().get("data") instanceof Bitmap) {
				Bitmap bmp = (Bitmap) data.getExtras().get("data");
				picture = ImageFileResolver.toBitmap(ImageFileResolver.scaleBitmap(context, bmp, 300));
				formControl.bind(bindAs, BindingType.BITMAP, bmp);
			}
		} else {
			Log.e("AppBuilder", "handleFileSelected error: Unknown returned format!");
			return;
		}
		Control preview = findControlExcluding(root, updateWithImage, null);
		if(preview != null && picture != null) {
			preview.setValue(picture);
			preview.setValue(data.getData());
		}
	}
	
	/**
	 * Returns the date formatted for display.
	 */
	public static String formatDate(Context context, Calendar c) {
		return DateFormat.getDateFormat(context).format(c.getTime());
	}
	
	/**
	 * Returns the time formatted for display.
	 */
	public static String formatTime(Context context, Calendar c) {
		return DateFormat.getTimeFormat(context).format(c.getTime());
	}
	
	/**
	 * For strings that start with date:// or time://, returns the formatted date or time.
	 */
	public static String formatSpecialValue(Context context, String value)
	{
		try {
			if(value.startsWith("date://"))
			{
				long seconds = Integer.parseInt(value.substring("date://".length()));
				final Calendar c = new GregorianCalendar();
		        c.setTimeInMillis(seconds*1000L);
				value = ControlUtils.formatDate(context, c);
			} else if(value.startsWith("time://")) {
				int seconds = Integer.parseInt(value.substring("time://".length()));
				int hoursOfDay = seconds / 3600;
				int minutes = (seconds - hoursOfDay*3600) / 60;
		        Calendar c = new GregorianCalendar();
		        c.setTimeInMillis(0);
		        c.set(Calendar.HOUR_OF_DAY, hoursOfDay);
		        c.set(Calendar.MINUTE, minutes);
				value = ControlUtils.formatTime(context, c);
			}
		} catch(NumberFormatException e) {
			e.printStackTrace();
		}
		return value;
	}
	
}
