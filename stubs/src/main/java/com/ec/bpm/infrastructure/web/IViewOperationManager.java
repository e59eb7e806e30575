// Stand-in for the BPM platform's view operation manager contract.
package com.ec.bpm.infrastructure.web;

/**
 * Handles the operation commands of one controller's view.
 */
public interface IViewOperationManager<TModel> {
}
