package net.cyneza.credit.form;

import net.cyneza.credit.task.DeviceProfile;

public final class FormSizes {

	public static int getMinSize(){
		return Math.min(DeviceProfile.getInstance().width,DeviceProfile.getInstance().height);
	}
	
	/**
	 * Density bands: below 1.0 gives 36, 1.0 up to 1.5 gives 50, 1.5 up to 2.0 gives 72, and 2.0
	 * and above gives 100.
	 */
	public static int getDensityDimension(){
		if(DeviceProfile.getInstance().density < 1.0){
			return 36;
		}else if(DeviceProfile.getInstance().density >= 1.0&& DeviceProfile.getInstance().density < 1.5){
			return 50;
		}else if(DeviceProfile.getInstance().density >= 1.5&& DeviceProfile.getInstance().density < 2.0){ 
			return 72;
		}else{
			return 100;
		}
	}
}
