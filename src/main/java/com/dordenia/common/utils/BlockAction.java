package com.dordenia.common.utils;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class BlockAction implements ObservableOnSubscribe<Unit> {

    public final Function0<Unit> block;
public final int kind;

    public BlockAction(Function0<Unit> block, int kind) {
    	this.kind = kind;
        this.block = block;
    }

    @Override
    public final void subscribe(ObservableEmitter<Unit> emitter) {
    	// every kind runs the block and then signals completion
    	switch (kind) {
	        case 0:
	            Intrinsics.checkNotNullParameter(block, "$block");
	            block.invoke();
	            // Completion is signalled only after invoke returns. If the block throws,
	            // emitter.onComplete() is not reached.
	            emitter.onComplete();
	            break;
	        default:
	            Intrinsics.checkNotNullParameter(block, "$block");
	            block.invoke();
	            emitter.onComplete();
	            break;
    	}
	        
    }


}
