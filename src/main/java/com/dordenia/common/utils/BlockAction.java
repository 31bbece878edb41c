package com.dordenia.common.utils;

import cb.l_2;
import cb.m_2;

public final class BlockAction implements m_2 {

    public final rb.a_2 block;
public final int kind;

    public BlockAction(rb.a_2 block, int kind) {
    	this.kind = kind;
        this.block = block;
    }

    @Override
    public final void b(l_2 emitter) {
    	// every kind runs the block and then signals completion
    	switch (kind) {
	        case 0:
	            b2.a_2.n(block, "$block");
	            block.invoke();
	            // Completion is signalled only after invoke returns. If the block throws,
	            // emitter.b() is not reached.
	            emitter.b();
	            break;
	        default:
	            b2.a_2.n(block, "$block");
	            block.invoke();
	            emitter.b();
	            break;
    	}
	        
    }


}
