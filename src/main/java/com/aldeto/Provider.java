package com.aldeto;

/**
 * Each implementation registers the actor it creates with a list on its host.
 */
public interface Provider {
	Actor create();
}
