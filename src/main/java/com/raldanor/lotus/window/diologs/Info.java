/*
 * Declares an empty record with no components or methods.
 */
package com.raldanor.lotus.window.diologs;

public record Info(){
}
