package lanriMex;

// One set of repeated input frames: the input frame it starts at and how many input frames it spans.
public class FrameSet {
	private int start;
	private int length;

	public FrameSet(int start, int length) {
		this.start = start;
		this.length = length;
	}

	public int getStart() {
		return start;
	}

	public int getLength() {
		return length;
	}
}
