package com.renlelio.mshield.hskf.result;

/**
 * The result of unblocking the user PIN, with the retries left.
 */
public class HskfUnblockResult extends HskfBaseResult {
}
