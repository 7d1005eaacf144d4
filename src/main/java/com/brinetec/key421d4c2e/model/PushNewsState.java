/*
 * A free-layout state type that adds no members of its own.
 */
package com.brinetec.key421d4c2e.model;

public class PushNewsState extends FreeLayoutState {
}
