package com.tellalix.cardeasemobile;

import net.iharder.Base64;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.Serializable;

public final class Signature implements Serializable {
	private int width;
	private int height;
	private SignatureFormatEnum format;
	private byte[] data;
	private static final int TARGET_SIZE = 150;
	private static final int MIN_SIZE = 25;
	private static final int BLANK_VALUE = 0;
	private static final int INK_VALUE = 1;
	private static final long serialVersionUID = -1926327885941089579L;

	/**
	 * Creates a new instance of a signature. The image is cropped to its
	 * non-blank area and, when larger than the target size, scaled down.
	 * 
	 * @param signatureData
	 *            - Raw signature bytes, one per pixel, non-zero for ink and
	 *            '0' for blank pixels
	 * @param width
	 *            - The width of the raw image in pixels
	 * @param height
	 *            - The height of the raw image in pixels
	 * @param format
	 *            - The signature format of the supplied image. This should
	 *            always be {@link SignatureFormatEnum#MONO MONO}.
	 * @throws SignatureException
	 *             Signature exceptions are thrown during the construction of
	 *             this object when there is an issue with the signature image.
	 */
	public Signature(byte[] signatureData, int width, int height,
			SignatureFormatEnum format) throws SignatureException {
		this.data = signatureData;
		this.width = width;
		this.height = height;
		this.format = format;

		if (signatureData == null || signatureData.length == 0 || width <= 0
				|| height <= 0 || format == null) {
			throw new SignatureException(
					CardEaseMobileErrorCode.SignatureErrorCode.ProvidedSignatureInvalidFormat);
		}

		if (format != SignatureFormatEnum.MONO) {
			throw new SignatureException(
					CardEaseMobileErrorCode.SignatureErrorCode.ProvidedSignatureUnsupportedFormat);
		}

		// One byte per pixel, so a 300 x 200 image needs exactly 60000 bytes.
		if (this.width * this.height * 1 != this.data.length) {
			throw new SignatureException(
					CardEaseMobileErrorCode.SignatureErrorCode.ProvidedSignatureInvalidFormat);
		}

		// An image passes only if at least one side reaches TARGET_SIZE (150) and both sides reach
		// MIN_SIZE (25). For example, 160 x 30 passes, while 149 x 149 and 200 x 20 fail.
		if ((this.width < TARGET_SIZE && this.height < TARGET_SIZE)
				|| this.width < MIN_SIZE || this.height < MIN_SIZE) {
			throw new SignatureException(
					CardEaseMobileErrorCode.SignatureErrorCode.ProvidedSignatureTooSmall);
		}

		// A zero total is taken as an image with no ink.
		int result = 0;

		for (byte i : signatureData) {
			result += i;
		}

		if (result == 0) {
			throw new SignatureException(
					CardEaseMobileErrorCode.SignatureErrorCode.ProvidedSignatureOnlyContainsWhiteSpace);
		}

		// The crop size checks and the resize run when cropBlankMargins reports that a side
		// changed or when a side still exceeds TARGET_SIZE.
		if (cropBlankMargins() || this.width > TARGET_SIZE || this.height > TARGET_SIZE) {
			if ((this.width < TARGET_SIZE && this.height < TARGET_SIZE)
					|| this.width < MIN_SIZE || this.height < MIN_SIZE) {
				throw new SignatureException(
						CardEaseMobileErrorCode.SignatureErrorCode.CroppedSignatureTooSmall);
			}

			// Scaling happens only when a side exceeds 150, so a crop exactly 150 on its longer
			// side is kept as is.
			if (this.width > TARGET_SIZE || this.height > TARGET_SIZE) {
				if (resizeToTarget()) {
					// Scaling keeps the aspect ratio, so a 600 x 90 crop becomes 150 x 22 and
					// fails MIN_SIZE.
					if (this.width < MIN_SIZE
							|| this.height < MIN_SIZE) {
						throw new SignatureException(
								CardEaseMobileErrorCode.SignatureErrorCode.ResizedSignatureTooSmall);
					}
				}
			}
		}
	}

	// Scales so that the longer side becomes TARGET_SIZE, keeping the aspect ratio
	private Bitmap scaleBitmap(Bitmap bitmap) {
		int height = bitmap.getHeight();
		int width = bitmap.getWidth();

		int newWidth = TARGET_SIZE;
		int newHeight = TARGET_SIZE;

		// Integer division truncates. For example, 300 x 200 gives 150 x 100, 400 x 130 gives 150
		// x 48, and a square gives 150 x 150.
		if (height > width) {
			newWidth = (width * TARGET_SIZE) / height;
		} else if (height < width) {
			newHeight = (height * TARGET_SIZE) / width;
		}

		return Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
	}

	// A pixel counts as ink when any of its colour channels is zero
	private byte[] bitmapToMask(Bitmap bitmap) {
		byte[] newData = new byte[bitmap.getWidth() * bitmap.getHeight()];
		int counter = 0;

		for (int i = 0; i < bitmap.getHeight(); i++) {
			for (int j = 0; j < bitmap.getWidth(); j++) {
				int pixel = bitmap.getPixel(j, i);
				int pixelRed = Color.red(pixel);
				int pixelGreen = Color.green(pixel);
				int pixelBlue = Color.blue(pixel);

				// A grey with all three channels above zero, as filtered scaling can produce, is
				// stored as blank.
				if (pixelRed != 0 && pixelGreen != 0 && pixelBlue != 0) {
					newData[counter] = BLANK_VALUE;
				} else {
					newData[counter] = INK_VALUE;
				}

				counter++;
			}
		}

		return newData;
	}

	private Bitmap toBitmap() {
		// Row-major, so pixel (x, y) comes from data[y * width + x]. BLANK_VALUE becomes white and
		// any other value becomes black.
		Bitmap bitmap = Bitmap.createBitmap(width, height,
				Bitmap.Config.ARGB_8888);
		int offset = 0;

		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				int color = data[offset] == BLANK_VALUE ? Color.WHITE
						: Color.BLACK;
				bitmap.setPixel(x, y, color);
				offset++;
			}
		}

		return bitmap;
	}

	public byte[] getData() {
		return data;
	}

	String toBase64() {
		ByteArrayOutputStream byteArrayBitmapStream = new ByteArrayOutputStream();
		Base64.OutputStream b64os = new Base64.OutputStream(byteArrayBitmapStream);

		Bitmap bitmap = this.format == SignatureFormatEnum.MONO ? toBitmap()
				: null;

		if (bitmap != null) {
			// PNG is lossless, so Android ignores the quality argument of 0.
			bitmap.compress(Bitmap.CompressFormat.PNG, 0, b64os);
		}

		try {
			// Closing a ByteArrayOutputStream has no effect, so b64os can still flush its last
			// characters into it when closed afterwards.
			byteArrayBitmapStream.close();
			b64os.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return byteArrayBitmapStream.toString();
	}

	public SignatureFormatEnum getFormat() {
		return format;
	}

	public int getHeight() {
		return height;
	}

	public int getWidth() {
		return width;
	}

	private void loadGrid(byte[][] grid) {
		// Flattens the grid row by row. This relies on height and width already matching the
		// grid's dimensions.
		data = new byte[height * width];
		int col_len = grid.length;
		int row_len = grid[0].length;

		for (int i = 0; i < col_len; i++) {
			for (int j = 0; j < row_len; j++) {
				data[(i * row_len) + j] = grid[i][j];
			}
		}
	}

	// Removes rows without ink, starting at rowToAnalyze, until an inked row is met
	private byte[][] trimBlankRows(byte[][] cache, int rowToAnalyze,
			int rowToCutFrom) {
		boolean isRowBlank;
		boolean hasCut = true;

		// With (0, 1) each pass drops the top row and checks row 0 again. With (height - 1, 0)
		// each pass keeps the first height rows and moves the check up one row.
		while (hasCut) {
			hasCut = true;
			isRowBlank = true;

			for (int j = 0; j < width; j++) {
				if (cache[rowToAnalyze][j] != BLANK_VALUE) {
					isRowBlank = false;
					break;
				}
			}

			if (isRowBlank) {
				height--;
				byte[][] newCache = new byte[height][width];

				for (int k = 0; k < height; k++) {
					// Row arrays are reused, not copied, so newCache shares them with cache.
					newCache[k] = cache[k + rowToCutFrom];
				}

				cache = newCache;
				rowToAnalyze = rowToAnalyze == 0 ? 0 : rowToAnalyze - 1;
			} else {
				hasCut = false;
			}
		}

		return cache;
	}

	// Removes columns without ink, starting at colToAnalyze, until an inked column is met
	private byte[][] trimBlankColumns(byte[][] cache, int colToAnalyze,
			int colToCutFrom) {
		boolean isColBlank;
		boolean hasCut = true;

		// Same scheme as trimBlankRows but for columns. (0, 1) strips from the left and (width -
		// 1, 0) strips from the right.
		while (hasCut) {
			hasCut = true;
			isColBlank = true;

			for (int j = 0; j < height; j++) {
				if (cache[j][colToAnalyze] != BLANK_VALUE) {
					isColBlank = false;
					break;
				}
			}

			if (isColBlank) {
				width--;
				byte[][] newCache = new byte[height][width];

				// Each row shrinks by one element, so columns have to be copied cell by cell.
				for (int k = 0; k < height; k++) {
					for (int l = 0; l < width; l++) {
						newCache[k][l] = cache[k][l + colToCutFrom];
					}
				}

				cache = newCache;
				colToAnalyze = colToAnalyze == 0 ? 0 : colToAnalyze - 1;
			} else {
				hasCut = false;
			}
		}

		return cache;
	}

	private byte[][] toGrid() {
		// Unflattens row-major data. With a width of 4, data[9] lands at row 2, column 1.
		byte[][] newData = new byte[height][width];

		for (int i = 0; i < height; i++) {
			for (int j = 0; j < width; j++) {
				newData[i][j] = data[(width * i) + j];
			}
		}

		return newData;
	}

	private boolean cropBlankMargins() {
		int oldWidth = width;
		int oldHeight = height;
		byte[][] cache = toGrid();
		// The order matters: bottom trimming starts from the height left after top trimming, and
		// column trimming uses the final height.
		cache = trimBlankRows(cache, 0, 1);
		cache = trimBlankRows(cache, height - 1, 0);
		cache = trimBlankColumns(cache, 0, 1);
		cache = trimBlankColumns(cache, width - 1, 0);
		loadGrid(cache);
		// True when either dimension shrank.
		return oldWidth != width || oldHeight != height;
	}

	private boolean resizeToTarget() {
		int oldWidth = width;
		int oldHeight = height;
		Bitmap original = toBitmap();
		Bitmap scaledBitmap = scaleBitmap(original);
		data = bitmapToMask(scaledBitmap);
		width = scaledBitmap.getWidth();
		height = scaledBitmap.getHeight();
		// True only when both width and height differ from before the scaling.
		return oldWidth != width && oldHeight != height;
	}
}
