/* Stand-in for the Play services task that the push client answers with: this one is already complete. */
package com.google.android.gms.tasks

class Task<T>(val result: T?)
