/*
 * Forwards spawn and removal calls to both boards; setup must run before setup2 or disable.
 */
package com.branovio.armourstands;

public class Setup {

	UpdateBoard updateBoard;
	InfoBoard infoBoard;
	
	public void setup(UpdateBoard updateBoard, InfoBoard infoBoard) {
		this.updateBoard = updateBoard;
		this.infoBoard = infoBoard;
	}
	
	public void setup2() {
		updateBoard._setup();
		infoBoard._setup();
	}
	
	public void disable() {
		updateBoard.disable();
		infoBoard.disable();
	}
	
	
		
}
