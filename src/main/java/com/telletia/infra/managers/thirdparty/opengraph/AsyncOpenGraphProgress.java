package com.telletia.infra.managers.thirdparty.opengraph;

/**
 * Progress type of the open graph post task (OpenGraphPostTask). The task reports no progress, so
 * it carries nothing.
 */
public class AsyncOpenGraphProgress {
}
