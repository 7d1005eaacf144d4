package com.brinetec.key421d4c2e.model;

import com.brinetec.key421d4c2e.controls.panels.Control;

/**
 * A screen showing controls (its activity): actions look controls up from its root control.
 */
public interface AttachedState {

	Control getRootControl();
}
