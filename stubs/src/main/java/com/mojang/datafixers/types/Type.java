// Stand-in for DataFixerUpper: not the real code.
package com.mojang.datafixers.types;

public abstract class Type<A> {
}
