/**
 * Utility for converting customer's name (as string) to a registration key
 *
 */
public class CMBBuildRegKey  {
    
	/**
	 * Keeps only the lowercase letters of the trimmed, lowercased name, dropping digits, spaces
	 * and punctuation. It pads them with a fixed 12-letter string so that positions 0 to 11 exist
	 * even for short names, then uses each of those 12 positions exactly once. Positions 2, 6 and
	 * 11 go to CMBRotProduct.getRotProduct with rotate 2, whose result must have at least three
	 * characters.
	 */
	public static String getRegKey(String name) {		
		String nameCodesReg = "";
		String rotProduct;
		int charCode;
		int rotate = 2;
		
		name = name.trim().toLowerCase();
		String nameCodes = "";
		int nameLength = name.length();
		for (int i = 0; i < nameLength; ++i) {
			charCode = name.charAt(i);
			if (Character.isLowerCase(charCode))  {
				nameCodes = new StringBuffer(nameCodes).append((char)charCode).toString();
			}
		}
		// pad so that at least 12 characters are available
		nameCodes  = new StringBuffer(nameCodes).append("samplecoxxxx").toString();

		rotProduct = CMBRotProduct.getRotProduct(new StringBuffer(nameCodes.substring(2,3)).append(nameCodes.substring(6,7)).append(nameCodes.substring(11,12)).toString(), rotate);
		nameCodesReg = new StringBuffer(rotProduct.substring(0,1)).append(rotProduct.substring(1,2)).toString();
		// Each group adds three character codes, subtracts 288 and appends the result in decimal;
		// for letters a to z the sum lies between 291 and 366, so each number is 3 to 78.
		charCode = nameCodes.charAt(0) + nameCodes.charAt(1) + nameCodes.charAt(3) - 288;
		nameCodesReg  = new StringBuffer(nameCodesReg).append(charCode).toString();
		charCode = nameCodes.charAt(4) + nameCodes.charAt(5) + nameCodes.charAt(7) - 288;
		nameCodesReg  = new StringBuffer(nameCodesReg).append(charCode).toString();
		charCode = nameCodes.charAt(8) + nameCodes.charAt(9) + nameCodes.charAt(10) - 288;
		nameCodesReg  = new StringBuffer(nameCodesReg).append(charCode).toString();
		// The key is two characters of the rotation result, then the three numbers, then its third
		// character.
		nameCodesReg  = new StringBuffer(nameCodesReg).append(rotProduct.substring(2,3)).toString();
		
		return nameCodesReg;
	}
}
