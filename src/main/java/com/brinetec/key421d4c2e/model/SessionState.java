package com.brinetec.key421d4c2e.model;

/**
 * The load request that a dynamic list keeps for its data source.
 */
public class SessionState extends DataRequest {
}
