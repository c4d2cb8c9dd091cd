/*
 * Runs shell commands by starting one sh (or su) process, writing each command to its stdin, and
 * collecting the output and exit code into a CommandResult. runCommand and runCommands both run
 * without root. All commands share a single shell process, so state such as the working directory
 * set by cd carries over to the next command.
 */
package app.textutil;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class ShellUtils {
    /**
     * 命令执行的结果
     */
    public static class CommandResult {
        //结果码  正常返回0 失败返回非0
        public int exitCode = -1;
        //成功信息
        public String successMsg;
        //错误信息
        public String errorMsg;
        //日志
        public StringBuilder commandLog = new StringBuilder();
    }

    /**
     * 运行shell命令，该方法会通过 Runtime.getRuntime().exec(String command) 方法开启一个子进程，在该子进程中执行命令，并获取结果。
     *
     * @param command 命令
     * @return 命令执行的结果
     */
    public static CommandResult runCommand(String command) {
        return execCommands(new String[]{command}, false);
    }

    /**
     * 运行shell命令，该方法会通过 Runtime.getRuntime().exec(String command) 方法开启一个子进程，在该子进程中执行命令，并获取结果。
     *
     * @param commands 命令
     * @return 命令执行的结果
     */
    public static CommandResult runCommands(String[] commands) {
        return execCommands(commands, false);
    }

    /**
     * 执行命令
     *
     * @param commands 要执行的命令
     * @param isRoot   是否是使用root权限执行命令
     * @return 命令执行的结果
     */
    public static CommandResult execCommands(String commands[], boolean isRoot) {
        // A CommandResult is returned in every case, never null.
        CommandResult result = new CommandResult();

        // exitCode keeps its -1 default here, and likewise when starting, writing or waiting
        // throws, so callers see a non-zero code.
        if (commands == null || commands.length == 0) {
            return result;
        }

        Process process = null;
        BufferedReader successResult = null;
        BufferedReader errorResult = null;
        // 始终指定命令处理器
        String executeCmd = "sh";
        // 拥有root权限的用户
        if (isRoot) {
            executeCmd = "su";
        }
        //输出流
        DataOutputStream os = null;

        try {
            //打开一个命令流，返回一个process, 刚打开就执行了。
            process = Runtime.getRuntime().exec(executeCmd);

            //打开输出流
            os = new DataOutputStream(process.getOutputStream());

            // Each non-null command is written as one line and flushed. Null entries are skipped
            // but still logged as "null".
            for (String command : commands) {
                if (command != null) {
                    os.write(command.getBytes());
                    os.writeBytes("\n");
                    os.flush();
                }

                result.commandLog.append(command).append("\n");
            }

            // A bare exit ends the shell with the status of the last command run, and that status
            // becomes exitCode.
            os.writeBytes("exit\n");
            os.flush();

            // Output is read before waiting, so a large stdout cannot fill the pipe and block the
            // process.
            StringBuilder successMsg = new StringBuilder();
            successResult = new BufferedReader(new InputStreamReader(process.getInputStream()));

            String s;
            // Lines are concatenated without separators, so successMsg and errorMsg lose their
            // line breaks. stderr is read only after stdout reaches end of stream.
            while ((s = successResult.readLine()) != null) {
                successMsg.append(s);
            }

            result.successMsg = successMsg.toString();

            StringBuilder errorMsg = new StringBuilder();
            errorResult = new BufferedReader(new InputStreamReader(process.getErrorStream()));
            while ((s = errorResult.readLine()) != null) {
                errorMsg.append(s);
            }

            result.errorMsg = errorMsg.toString();
            result.exitCode = process.waitFor();
            new StringBuilder().append("执行结果：").append(result.exitCode)
                    .append(" 成功信息：").append(result.successMsg)
                    .append(" 失败信息").append(result.errorMsg);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (os != null) {
                    os.close();
                }
                if (successResult != null) {
                    successResult.close();
                }
                if (errorResult != null) {
                    errorResult.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

            // The process is destroyed in every case, after its streams are closed.
            if (process != null) {
                process.destroy();
            }
        }

        return result;
    }
}
