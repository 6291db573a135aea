/*
 * Runnable subtype adding no members; a Task runs through run().
 */
package com.qualaza.lib.util;

public interface Task
    extends Runnable
{
}
