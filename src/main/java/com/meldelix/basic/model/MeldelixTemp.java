/*
 * Reads CPU and GPU temperatures from the Linux thermal zones under /sys/class/thermal. On its
 * first call, each getter finds the zones whose "type" text matches its keywords and caches the
 * paths of their "temp" files. It then averages the readings of those files. If no zone matches, a
 * fail flag is set, and later calls on the same instance return 0 without scanning again. Only the
 * cache is kept between calls, so reuse one instance to avoid rescanning the directory.
 */
package com.meldelix.basic.model;

import com.meldelix.basic.core.BasicSDKLog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class MeldelixTemp {
	/**
	 * Keywords are matched as substrings of the lowercased zone type, e.g. "CPU-therm" becomes
	 * "cpu-therm", which contains "cpu".
	 */
	private String[] cpuTypeFlags = { "cpu", "mtktscpu", "tsens_tz_sensor",
			"exynos" };
	private String[] gpuTypeFlags = { "gpu" };

	private ArrayList<String> cpuFilePathList = null;
	private ArrayList<String> gpuFilePathList = null;

	/**
	 * Set only when discovery ends without any matching zone; nothing resets it, so the failure
	 * lasts for the life of the instance.
	 */
	private boolean isGetCpuTempFail = false;
	private boolean isGetGpuTempFail = false;

	/**
	 * Returns the mean of the cached zones' readings, or 0 when no zone matched or none gave a
	 * usable reading. For example, "45000" becomes 45.0, while "45.5" and "85" are used as they
	 * are.
	 */
	public float getCpuTemp() {
		float temperature = 0.0f;
		initCpuFilePathList();

		if (isGetCpuTempFail) {
			return temperature;
		}

		float totalTemp = 0;
		int temperatureNum = 0;
		float min = 0;
		float max = 0;
		List<String> list = new ArrayList<String>();
		BufferedReader br = null;
		// The list is non-null here, because the finally block in initCpuFilePathList sets the
		// fail flag whenever the list is still null.
		int SIZE = cpuFilePathList.size();
		try {
			for (int i = 0; i < SIZE; i++) {
				String filePath = cpuFilePathList.get(i);
				if (br != null) {
					br.close();
				}
				// The previous reader is closed just before this, so at most one zone file is open
				// at a time.
				br = new BufferedReader(new FileReader(filePath));
				String temp;
				float currTemperature;
				if (br != null) {
					// Only the first line of each temp file is read.
					if ((temp = br.readLine()) != null) {
						if (!temp.contains(".")) {
							currTemperature = Float.parseFloat(temp);
							// values above 100 are given in millidegrees
							if (currTemperature > 100) {
								currTemperature = (float) (currTemperature / 1000.0);
							}
						} else {
							currTemperature = Float.parseFloat(temp);
						}
						// A negative reading is skipped and does not count toward the mean.
						if (currTemperature < 0) {
							continue;
						}
						totalTemp += currTemperature;
						temperatureNum++;

						if (min == 0) {
							min = currTemperature;
						}
						if (currTemperature > max) {
							max = currTemperature;
						}
						if (currTemperature < min) {
							min = currTemperature;
						}
					}
				}
			}
			if (br != null) {
				br.close();
			}
		} catch (FileNotFoundException e) {
			list.add(e.toString());
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (br != null) {
				try {
					br.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		// The mean of the accepted readings, e.g. 40 and 50 give 45; 0 when none was accepted.
		if (temperatureNum > 0) {
			temperature = totalTemp / temperatureNum;
		}

		return temperature;
	}

	/**
	 * Works like getCpuTemp on the GPU zones: it takes the mean of the non-negative readings,
	 * scales integers above 100 down by 1000, and returns 0 when none are usable.
	 */
	public float getGpuTemp() {
		float temperature = 0.0f;
		initGpuFilePathList();

		if (isGetGpuTempFail) {
			return temperature;
		}

		float totalTemp = 0;
		int temperatureNum = 0;
		List<String> list = new ArrayList<String>();
		BufferedReader br = null;
		int SIZE = gpuFilePathList.size();
		try {
			for (int i = 0; i < SIZE; i++) {
				String filePath = gpuFilePathList.get(i);
				if (br != null) {
					br.close();
				}
				br = new BufferedReader(new FileReader(filePath));
				String temp;
				float currTemperature;
				if (br != null) {
					if ((temp = br.readLine()) != null) {
						if (!temp.contains(".")) {
							currTemperature = Float.parseFloat(temp);
							// values above 100 are given in millidegrees
							if (currTemperature > 100) {
								currTemperature = (float) (currTemperature / 1000.0);
							}
						} else {
							currTemperature = Float.parseFloat(temp);
						}
						if (currTemperature < 0) {
							continue;
						}
						totalTemp += currTemperature;
						temperatureNum++;
					}
				}
			}
			if (br != null) {
				br.close();
			}
		} catch (FileNotFoundException e) {
			list.add(e.toString());
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (br != null) {
				try {
					br.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		if (temperatureNum > 0) {
			temperature = totalTemp / temperatureNum;
		}

		return temperature;
	}
	
	/**
	 * Returns at once if paths are already cached or discovery has already failed, so the
	 * directory is scanned only until a match is found.
	 */
	private void initCpuFilePathList() {
		if (cpuFilePathList != null && cpuFilePathList.size()>0) {
			return;
		}
		
		if (isGetCpuTempFail) {
			return;
		}

		BufferedReader br = null;
		try {
			String typeFilePath;
			String dirPath = "/sys/class/thermal/";
			// Runs chmod on the directory itself before listing it.
			grantPermission(dirPath);
			File dir = new File(dirPath);
			File[] files = dir.listFiles(new FileFilter() {
				@Override
				public boolean accept(File file) {
					// Pattern.matches needs the whole name to match: "thermal_zone12" passes,
					// while "thermal_zone" and "cooling_device0" do not.
					return Pattern.matches("thermal_zone[0-9]+", file.getName());
				}
			});

			// listFiles gives null when the directory is missing or cannot be listed; the finally
			// block still runs and sets the fail flag.
			if (files == null) {
				return;
			}

			int SIZE = files.length;
			for (int i = 0; i < SIZE; i++) {
				// Paths are built from the listed zones' own names, whose numbers may have gaps.
				typeFilePath = files[i].getPath() + "/type";
				String tempFilePath = files[i].getPath()
						+ "/temp";

				if (br != null) {
					br.close();
				}
				// If a zone's type file can't be opened, the exception ends the scan, but zones
				// matched before it stay cached.
				br = new BufferedReader(new FileReader(typeFilePath));
				if (br != null) {
					String type = br.readLine();

					if (type != null) {
						if (isCpuType(type)) {
							if (cpuFilePathList == null) {
								cpuFilePathList = new ArrayList<String>();
							}
							// Each matched temp file gets chmod before its path is cached.
							grantPermission(tempFilePath);
							cpuFilePathList.add(tempFilePath);
						}
					}
				}
			}
			if (br != null) {
				br.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Failure is recorded only when no zone matched; an exception after at least one match
			// still leaves a usable list.
			if (cpuFilePathList == null) {
				isGetCpuTempFail = true;
			}

			if (br != null) {
				try {
					br.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	private void initGpuFilePathList() {
		if (gpuFilePathList != null && gpuFilePathList.size()>0) {
			return;
		}
		
		if (isGetGpuTempFail) {
			return;
		}

		BufferedReader br = null;
		try {
			String typeFilePath;
			String tempFilePath;
			// Unlike CPU discovery, this scan does not chmod the directory, only the temp files it
			// matches.
			File dir = new File("/sys/class/thermal/");
			File[] files = dir.listFiles(new FileFilter() {
				@Override
				public boolean accept(File file) {
					return Pattern.matches("thermal_zone[0-9]+", file.getName());
				}
			});

			if (files == null) {
				return;
			}

			int SIZE = files.length;
			for (int i = 0; i < SIZE; i++) {
				typeFilePath = files[i].getPath() + "/type";
				tempFilePath = files[i].getPath() + "/temp";

				if (br != null) {
					br.close();
				}
				br = new BufferedReader(new FileReader(typeFilePath));
				if (br != null) {
					String type = br.readLine();

					if (type != null) {
						if (isGpuType(type)) {
							if (gpuFilePathList == null) {
								gpuFilePathList = new ArrayList<String>();
							}
							grantPermission(tempFilePath);
							gpuFilePathList.add(tempFilePath);
						}
					}
				}
			}
			if (br != null) {
				br.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (gpuFilePathList == null) {
				isGetGpuTempFail = true;
			}

			if (br != null) {
				try {
					br.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Returns false for null or empty text; otherwise true if any CPU keyword occurs in the
	 * lowercased type.
	 */
	private boolean isCpuType(String type) {
		if (type == null || "".equals(type)) {
			return false;
		}

		String curType = type.toLowerCase();
		int SIZE = cpuTypeFlags.length;
		for (int i = 0; i < SIZE; i++) {
			if (curType.contains(cpuTypeFlags[i])) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Same test as isCpuType, using the single "gpu" keyword.
	 */
	private boolean isGpuType(String type) {
		if (type == null || "".equals(type)) {
			return false;
		}

		String curType = type.toLowerCase();
		int SIZE = gpuTypeFlags.length;
		for (int i = 0; i < SIZE; i++) {
			if (curType.contains(gpuTypeFlags[i])) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Runs chmod and waits for it, without checking its exit status; its pipes are then closed.
	 * A failure is only printed.
	 */
	private void grantPermission(String filePath) {
		// Mode 777 gives read, write and execute to owner, group and others.
		String command[] = { "chmod", "777", filePath };
		ProcessBuilder builder = new ProcessBuilder(command);
		if (builder != null) {
			try {
				Process process = builder.start();
				process.waitFor();
				process.destroy();
			} catch (IOException | InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Logs a header line and then each entry on its own line; a null list logs only the header.
	 */
	private void printArrayList(List<String> list) {
		BasicSDKLog.i("打印list------------------------");
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				BasicSDKLog.i(list.get(i));
			}
		}
	}

}
