package com.brinetec.key421d4c2e.model;

import android.content.Context;
import android.util.Log;

import com.brinetec.key421d4c2e.parser.ConfigParser;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * The application model read from the configuration: the header is parsed once, and each state is
 * parsed on first use from the byte offset its StateRef records.
 */
public class Config {
	public int formatVersion;
	public long modificationDate;
	public Init init;
	public WelcomeScreen welcome;
	public ArrayList<Server> servers = new ArrayList<Server>();
	public Customization customization;
	public ArrayList<Resource> resources = new ArrayList<Resource>();
	public Dock dock;
	public PayPalSettings paypal = new PayPalSettings();
	public String appnextAppId;
	public ArrayList<Screen> surveys = new ArrayList<Screen>();
	public ArrayList<StateRef> stateRefs = new ArrayList<StateRef>();
	public ArrayList<State> states = new ArrayList<State>();

	/**
	 * Returns the state with this id, parsing it from the configuration the first time; null when
	 * the configuration has no such state.
	 */
	public State getState(Context context, String id) {
		for (State state : states) {
			if (id.equals(state.id))
				return state;
		}
		for (StateRef ref : stateRefs) {
			if (ref.id.equals(id)) {
				try {
					InputStream input = AppUtils.getGlobalState(context).openConfig();
					try {
						ConfigParser parser = new ConfigParser(input);
						parser.skipBytes(ref.offset);
						return parser.readConfigState(id, this);
					} finally {
						input.close();
					}
				} catch (IOException e) {
					Log.e("AppForge", "Unable to read state " + id + " from the configuration", e);
				}
				return null;
			}
		}
		return null;
	}

	/**
	 * Returns the state that this action opens ("state:ID"), or null for any other action.
	 */
	public State findState(Context context, String action) {
		ActionParams params = new ActionParams(action);
		if (!"state".equals(params.getType()))
			return null;
		return getState(context, params.getParam(0));
	}

	/**
	 * Returns the survey with this id, or null.
	 */
	public Screen findSurvey(int id) {
		for (Screen survey : surveys) {
			if (survey.index == id)
				return survey;
		}
		return null;
	}
}
