package com.brinetec.key421d4c2e.parser;

/**
 * What a parse reads: the configuration header, or a single state.
 */
public enum ReadMode {
	ReadModeHeader, ReadModeState
}
