package com.brinetec.key421d4c2e.model;

/**
 * The request of a form items fetch.
 */
public class FormFetchParams {
}
